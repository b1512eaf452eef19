/*
 * Holds a date interval with a start date, end date, counters and an optional Propiedad. The
 * interval tests count both end dates as inside the range. contenido uses in_fecha, comp_rango and
 * disjunto to sort two ranges into disjoint, contained, containing or overlapping, and operar uses
 * that result to widen this range.
 */
package utilities;

import java.util.Date;

public class rango_tiempo
{

    /**
     * Null until set through a constructor or setter; have(1) and have(2) test for this.
     */
    Date fecha_i;

    Date fecha_f;

    int current;

    int palert;

    /**
     * lista's counting and position queries consider only entries where this is 1.
     */
    int cuenta = 0;

    /**
     * Start and end counters both stay -1 until set; lista.append copies an incoming end counter
     * into an open entry.
     */
    int currenti = -1;

    int currentf = -1;

    Propiedad prop;



    public int get_cuenta()
    {
        return cuenta;
    }

    public Date get_fecha_ini()
    {
        return fecha_i;
    }

    public Date get_fecha_fin()
    {
        return fecha_f;
    }

    public int get_current()
    {
        return current;
    }

    public int get_current_ini()
    {
        return currenti;
    }

    public int get_current_fin()
    {
        return currentf;
    }

    public int get_palert()
    {
        return palert;
    }
    public Propiedad get_basicprop(){
        return prop;
    }


    // 1 fecha inicial, 2 fecha final, 3 ambas
    public boolean have(int i)
    {
        // Any code other than 1, 2 or 3 returns false.
        switch (i)
        {
            case 1:
                if (get_fecha_ini() != null)
                    return true;
                else
                    return false;
            case 2:
                if (get_fecha_fin() != null)
                    return true;
                else
                    return false;
            case 3:
                if (get_fecha_ini() != null && get_fecha_fin() != null)
                    return true;
                else
                    return false;
        }
        return false;
    }

    public rango_tiempo(Date fechai, Date fechaf, int current)
    {
        this.set_rango(fechai, fechaf, current);
    }

    /**
     * Leaves the end date null, so the range is still open and lista.busca_falta_clear can find
     * it.
     */
    public rango_tiempo(Date fechai, int current, Propiedad p){
        this.set_fecha_ini(fechai);
        this.set_current(current);
        this.set_basicprop(p);
    }
    public rango_tiempo()
    {
    }

    public void set_cuenta(int cuenta)
    {
        this.cuenta = cuenta;
    }

    public void set_current_ini(int currenti)
    {
        this.currenti = currenti;
    }

    public void set_current_fin(int currentf)
    {
        this.currentf = currentf;
    }

    public void set_fecha_ini(Date fecha)
    {
        fecha_i = fecha;
    }

    public void set_fecha_fin(Date fecha)
    {
        fecha_f = fecha;
    }

    public void set_current(int curr)
    {
        current = curr;

    }

    public void set_palert(int palrt)
    {
        palert = palrt;
    }

     public void set_basicprop(Propiedad p)
    {
        prop = p;
    }

    public void set_rango(Date fecha_ini, Date fecha_fin, int curr)
    {
        fecha_i = fecha_ini;
        fecha_f = fecha_fin;
        current = curr;
    }

    public boolean in_fecha(Date fecha)
    {
        // Both bounds are inclusive. The argument must be non-null, and a date matching neither
        // bound throws NullPointerException if either bound is null.
        if (fecha.equals(fecha_f) || fecha.equals(fecha_i))
            return true;
        if (fecha.after(fecha_i) && fecha.before(fecha_f))
            return true;
        return false;
    }

    public boolean comp_rango(rango_tiempo rango)
    {
        // True when rango lies wholly inside this range, e.g. this 1 to 10 and rango 3 to 5.
        if (this.in_fecha(rango.get_fecha_ini()) && this.in_fecha(rango.get_fecha_fin()))
            return true;
        return false;
    }

    public boolean disjunto(rango_tiempo rango)
    {
        // The comp_rango checks are needed because a range enclosing this one has no end inside
        // it: this 3 to 5 against rango 1 to 10 fails both in_fecha tests but is not disjoint.
        if (!this.in_fecha(rango.get_fecha_ini()) && !this.in_fecha(rango.get_fecha_fin()) &&
                           !rango.comp_rango(this) && !this.comp_rango(rango))
            return true;
        return false;
    }
    public boolean equals(rango_tiempo rango)
    {
        // This overloads rather than overrides Object.equals, so collection lookups do not call
        // it. Both ranges need non-null bounds.
        if (rango.get_fecha_ini().equals(this.get_fecha_ini()) &&
            rango.get_fecha_fin().equals(this.get_fecha_fin()))
            return true;
        return false;
    }


    // 0 disjunto,
    // 1 contenido
    // -1 lo contiene
    // 2 interseccion no nula
    public int contenido(rango_tiempo rango)
    {
        // Order decides ties: identical ranges return 1, because comp_rango is tested before the
        // reverse check.
        if (this.disjunto(rango))
            return 0;
        else if (this.comp_rango(rango))
            return 1;
        else if (rango.comp_rango(this))
            return -1;
        return 2;

    }

    public void operar(rango_tiempo rango)
    {
        // Example: this 1 to 5 and rango 3 to 8 overlap with rango starting inside, so the end
        // moves to 8. This 4 to 9 and rango 1 to 6 move the start to 1. If rango encloses this,
        // both bounds are taken. Disjoint or contained ranges leave this unchanged.
        int operacion = this.contenido(rango);
        if (operacion == 2)
        {
            if (this.in_fecha(rango.get_fecha_ini()))
                this.fecha_f = rango.get_fecha_fin();
            else if (rango.in_fecha(this.get_fecha_ini()))
                this.fecha_i = rango.get_fecha_ini();
        }
        else if (operacion == -1)
        {
            this.fecha_i = rango.get_fecha_ini();
            this.fecha_f = rango.get_fecha_fin();
        }
    }
}
