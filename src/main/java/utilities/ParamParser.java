/*
 * Splits a parameter string on a delimiter and hands the pieces out one at a time, like
 * StringTokenizer, but a piece ending in a backslash is joined to the next piece with the
 * delimiter put back. All parsing happens in the constructor, and tokensPointer then walks the
 * stored tokens.
 */
package utilities;

import java.util.StringTokenizer;
import java.util.Vector;

public class ParamParser
{
	private Vector tokens;
	private char delim = ',';
	private String str_delim = ",";
	// en caso de que el delimitador sea tambien parte del
	// parametro se debe utilizar un escape character para
	// evitar el uso del delmitador
	private char escapeCar = '\\';

	/**
	 * Index of the next token to hand out; it only moves forward.
	 */
	int tokensPointer = 0;

	public ParamParser(String str){

		tokens = new Vector();
		parseParams(str);
	}

	public ParamParser(String str, String delim)
	{
		// str_delim must be set before parseParams runs, since the tokenizer reads it;
		// StringTokenizer treats each character of it as a separate delimiter.
		str_delim = delim;
		tokens = new Vector();
		parseParams(str);
	}

	public void parseParams(String params)
	{
		StringTokenizer tokenize = new StringTokenizer (params,str_delim);
		boolean esCompuesto = false;
		while (tokenize.hasMoreElements())
		{
			String token = tokenize.nextToken();

			/*
			 * Si se encuentra el escapeCar como ultimo
			 * caracter del token actual hay que sacarlo
			 * y adjuntarle el delimitador para formar
			 * al que va a ser un parametro mas largo
			 * ej = param_ste_ste\aste
			 */
			int posEscape = token.lastIndexOf(escapeCar);

			// A token with no backslash gives -1 here, and StringTokenizer never returns an empty
			// token, so this holds only when the backslash is the last character.
			if ( posEscape == token.length() -1)
			// entonces se debe concatenar dicho token
			// con tokens siguientes
			{
				String paramCompuesto = token.substring(0,posEscape) + str_delim;
				esCompuesto = true;

				// Example: "a\,b\,c,d" splits into "a\", "b\", "c" and "d"; the loop builds "a,",
				// then "a,b,", then "a,b,c", and "d" stays separate. If the input ends in an
				// escaped token, the result keeps a trailing delimiter.
				while ((esCompuesto == true) && tokenize.hasMoreElements())
				{
					token = tokenize.nextToken();
					posEscape = token.lastIndexOf(escapeCar);
					if ( posEscape == token.length() -1)
					{
						paramCompuesto = paramCompuesto + token.substring(0,posEscape)
											+ str_delim;
					}
					else
					{
						paramCompuesto = paramCompuesto + token;
						esCompuesto = false;
					}
				} // fin while para el parametro compuesto

				tokens.addElement(paramCompuesto);
			}
			else
			{
				tokens.addElement(token);
			}
		} // fin while
	}

	// Sobreescribimos el metodo toString para poder visualizar el
	// vector de tokens
	public String toString()
	{
		int longitud = tokens.size();
		String result = "";

		for (int i = 0; i < longitud; i ++)
		{
			result = result + tokens.elementAt(i) +"\n";
		}

		return result;
	}

	// Cuenta la cantidad de tokens obtenidos
	public int countTokens()
	{
		return tokens.size();
	}

	public boolean hasMoreElements()
	{
		if ((tokens.size() > 0) && (tokensPointer < tokens.size()))
			return true;

		return false;
	}

	public boolean hasMoreTokens()
	{
		if ((tokens.size() > 0) && (tokensPointer < tokens.size()))
			return true;

		return false;
	}

	public Object nextElement()
	{
		tokensPointer ++;
		return tokens.elementAt(tokensPointer - 1);
	}

	/**
	 * Calling this past the end makes Vector throw ArrayIndexOutOfBoundsException, so check
	 * hasMoreTokens first.
	 */
	public String nextToken()
	{
		tokensPointer ++;
		return (String) tokens.elementAt(tokensPointer - 1);
	}

	// se llama al metodo main para hacer las pruebas
	public static void main (String[] args){
		ParamParser p = new ParamParser(args[0]);
		while (p.hasMoreElements()){
			String tokenObtenido = p.nextToken();
			System.out.println ("Se obtuvo:"+tokenObtenido);
		}
	}
}
