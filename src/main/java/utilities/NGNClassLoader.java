/*
 * Loads classes whose names start with a configured prefix straight from .class files in a
 * directory when reloading is turned on, and leaves every other class to normal ClassLoader
 * delegation.
 */
package utilities;

/**
 * Class loader that can load user rule classes from a directory.
 */
public class NGNClassLoader extends ClassLoader {

	/**
	 * The directory is joined directly to the class name, so it must end with a path separator.
	 */
	String  sbPath;

	public NGNClassLoader(String path){
		sbPath=path;
	}

	/**
	 * Loads the class with the given name; when class reloading is enabled,
	 * user rule classes are read from the configured directory.
	 */
	public Class loadClass(String name,boolean resolve) throws ClassNotFoundException {

		String userruleprefix=tools.getSysParam("netexplorer","userrulesprefix");
		Class cl=null;
		try {
			// se pregunta si se deben recargar las clases desde el directorio
			// o se puede cargar por medio de el loader normal (recordar que
			// que este loader hereda de ClassLoader)
			if (tools.getSysParam("general","ReloadClasses").equalsIgnoreCase("YES")){
					//si es una regla del motor
					if(name.startsWith(userruleprefix)){
						// getClassData returns null on a read failure; the exception that follows
						// is caught below and turned into ClassNotFoundException.
						byte[] data = IOUtils.getClassData(sbPath+name+".class");
						// An empty file leaves cl null, and null is returned as is.
						if (data.length>0)
								cl = defineClass(name, data, 0,data.length);
					}
				else
					// no es regla entonces se usa la forma tradicional de loader
					cl = super.loadClass(name, resolve);
			}
			else{
					// sin recarga se usa la forma tradicional de loader
					cl = super.loadClass(name, resolve);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new ClassNotFoundException();
		}

		return cl;

	}//end loadClass

}//end NGNClassLoader
