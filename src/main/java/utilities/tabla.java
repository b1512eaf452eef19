/*
 * Maps string keys to ListaPropiedad entries and merges new lists into them under the table's
 * lock, then wakes any threads waiting on the table.
 */
package utilities;

import java.util.Hashtable;

public class tabla extends Hashtable{
   /**
    * opt 1 puts the incoming entries first and the old ones after; opt 2 appends through
    * ListaPropiedad. For an existing key any other opt leaves it removed. prop is used only when
    * the key is new.
    */
   public synchronized void puttable(String index,lista list,int opt,Propiedad prop){
      ListaPropiedad tmp = (ListaPropiedad)this.remove(index);
      if (tmp!=null){
         if (opt==1){
            list.append(tmp.get_lista());
            tmp.set_lista(list);
            this.put(index,tmp);
         }else if (opt==2){
            tmp.append(list);
            this.put(index,tmp);
         }
      }else{
         tmp = new ListaPropiedad();
         tmp.set_lista(list);
         tmp.set_prop(prop);
         this.put(index,tmp);
      }
      System.out.println("tabla "+size());
      // Wakes threads that called wait on this table, which is possible because the method holds
      // its lock.
      notifyAll();
   }
}
