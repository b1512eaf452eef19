/*
 * Holds an ordered list of rango_tiempo entries together with an int event code. The counting and
 * position queries look only at entries whose cuenta is 1 and skip the rest. Merging another list
 * closes open ranges: an incoming entry with no start date gives its end date and end counter to
 * the first local entry still missing an end date.
 */
package utilities;

import java.util.Vector;

public class lista extends Vector{
   /**
    * Only stored and returned by the accessors; no other method here reads it.
    */
   int gen_evnt=0;
   public void set_evnt(int evnt){
      gen_evnt = evnt;
   }
   public int get_evnt(){
      return gen_evnt;
   }
   public lista(){
   }
   /**
    * Every element is cast to rango_tiempo, so any other element type throws ClassCastException
    * here and in the R_ queries.
    */
   public int size_especial(){
      int conta=0;
      for (int i=0;i<size();i++){
      	if (((rango_tiempo)elementAt(i)).get_cuenta()==1){
        	  conta++;
	      }
      }
      return conta;
   }
   public int R_init(){
       for (int i=0;i<size();i++){
         if (((rango_tiempo)elementAt(i)).get_cuenta()==1){
            return i;
         }
       }
       return -1;

   }
   public int R_fint(){
       int last=-1;
       for (int i=0;i<size();i++){
      	if (((rango_tiempo)elementAt(i)).get_cuenta()==1){
        		last = i;
          }
       }
       return last;
   }
   /**
    * Returns the index of the repe-th entry with cuenta 1, counting from 1. With such entries at
    * 2, 5 and 7, repe 2 gives 5, and repe 9 or 0 gives the last one, 7. It gives -1 only when
    * there is none.
    */
   public int R_pos(int repe){
       int conta=0;
       int last=-1;
       for (int i=0;i<size();i++){
         if (((rango_tiempo)elementAt(i)).get_cuenta()==1){
            conta++;
            last = i;
            if (repe==conta){
               return last;
            }
         }
       }
       return last;
   }

   /**
    * Indices at or beyond size give null; a negative index still throws from elementAt.
    */
   public rango_tiempo index(int i){
      if (i<size()){
           return (rango_tiempo)elementAt(i);
      }
      return null;
   }
   /**
    * Vector.add returns true, so this returns 1.
    */
   public int append(rango_tiempo rt){
      if (this.add(rt)){
         return 1;
      }
   return 0;
   }
   /**
    * Removes the half-open range init to fin-1, so delrange(2,5) drops indices 2, 3 and 4. Equal
    * bounds instead remove the single element at init. Every other out-of-range pair is ignored.
    */
   public void delrange(int init,int fin){
      if (init<fin&&init>=0&&fin<=size()){
          this.removeRange(init,fin);
      }else{
         if (init>=0&&init==fin){
            this.remove(init);
         }
      }
   }
   public int busca_falta_set(){
      for (int i=0;i<size();i++){
         if (index(i).get_fecha_ini()==null){
              return i;
         }
      }
      return -1;
   }
   public int busca_falta_clear(){
      for (int i=0;i<size();i++){
         if (index(i).get_fecha_fin()==null){
              return i;
         }
      }
      return -1;
   }
    /**
     * Entries are added by reference, so both lists then share them. If an incoming end date is
     * null, the filled entry stays open and the next start-less entry fills it again.
     */
    public void append(lista lis){
       for (int i=0;i<lis.size();i++){
         if (lis.index(i).get_fecha_ini()==null){
           int indx=busca_falta_clear();
           if (indx!=-1){
              index(indx).set_fecha_fin(lis.index(i).get_fecha_fin());
              index(indx).set_current_fin(lis.index(i).get_current_fin());
           }else{
              append(lis.index(i));
           }
         }else{
           append(lis.index(i));
         }
       }
    }
}
