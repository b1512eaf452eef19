/*
 * Holds a set of time and event values as plain fields with getters and setters.
 */
package utilities;

public class Propiedad{
	long dtsc;
	long dt;
	long dT;
	int  R;
	int  e; //evento de dt
	int evdtsc; //evento del ultimo periodo de tiempo scanneado
	long endevent;
	public Propiedad(){
	// -1 marks a value as not set. The other constructors leave the fields they do not set at
	// Java's default of 0 instead, so both 0 and -1 can mean "unset".
	dtsc=-1;
	dt=-1;
	dT=-1;
	R=-1;
	e=-1;
	evdtsc=-1;
	endevent=-1;
	}
	public Propiedad(long d,long D,int r,int event, long evntclose){
	set_dt(d);
	set_dT(D);
	set_R(r);
	set_event(event);
	set_endevent(evntclose);
	}

	public Propiedad(long t, long tsc, int evdtsc){
	this.set_dt(t);
	this.set_tsc(tsc);
	this.set_evdtsc(evdtsc);
	}

	public void set_endevent(long endevent){
	this.endevent=endevent;}
	public void set_tsc(long tsc){
	// The tsc value is stored in dtsc.
	this.dtsc=tsc;}
	public long get_dtsc (){
	return dtsc;}

	//evento del ultimo periodo scanneado
	public int get_evdtsc(){
	return this.evdtsc;}

	public void set_evdtsc(int evt){
	this.evdtsc=evt;}

	public void set_dt(long d){
	dt = d;}
	public long get_dt(){
	return dt;}
	public void set_dT(long D){
	dT = D;}
	public long get_dT(){
	return dT;}
	public void set_R(int r){
	R = r;}
	public int get_R(){
	return R;}
	public void set_event(int event){
	e = event;}
	public int get_event(){
	return e;}
	public long get_endevent(){
		return endevent;
	}
}
