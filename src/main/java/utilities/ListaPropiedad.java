/*
 * Pairs one Propiedad with one lista and forwards calls to them, so callers can use both through a
 * single object. The list starts null and must be set with set_lista before delrange, append or
 * index is called, or these throw a NullPointerException.
 */
package utilities;

public class ListaPropiedad{
	Propiedad prop;
	lista list;
	public ListaPropiedad(){
		prop = new Propiedad();
	}
	public void set_prop(Propiedad p){
	prop = p;}
	public Propiedad get_prop(){
	return prop;}
	public void set_lista(lista l){
	list = l;}
	public lista get_lista(){
	return list;}

	//Propiedad
	public void prop_set_dt(long d){
	prop.set_dt(d);}
	public long prop_get_dt(){
	return prop.get_dt();}
	public void prop_set_dT(long dT){
	prop.set_dT(dT);}
	public long prop_get_dT(){
	return prop.get_dT();}
	public void prop_set_R(int r){
	prop.set_R(r);}
	public int prop_get_R(){
	return prop.get_R();}
	public void prop_set_event(int e){
	prop.set_event(e);}
	public int prop_get_event(){
	return prop.get_event();}

	//Lista
	public void delrange(int init, int fin){
	list.delrange(init, fin);}
	public void append(lista lis){
	list.append(lis);}
	public rango_tiempo index(int i){
	return list.index(i);}
	}
