/*
 * Tests rango_tiempo, lista and tabla with dates built from whole seconds. It checks the codes and
 * results each method gives for overlapping, nested and disjoint ranges.
 */
package utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

class TimeRangeTest {

	static Date d(int n) {
		return new Date(n * 1000L);
	}

	static rango_tiempo r(int from, int to) {
		return new rango_tiempo(d(from), d(to), 0);
	}

	static rango_tiempo counted(int cuenta) {
		rango_tiempo rt = r(1, 2);
		rt.set_cuenta(cuenta);
		return rt;
	}

	@Test
	void rangesCompareAndWiden() {
		rango_tiempo range = r(2, 5);
		// contenido against 2..5 gives 0 for disjoint 7..9, 1 for the inside 3..4, -1 for the
		// enclosing 1..6 and 2 for the overlapping 4..8.
		assertEquals(0, range.contenido(r(7, 9)));
		assertEquals(1, range.contenido(r(3, 4)));
		assertEquals(-1, range.contenido(r(1, 6)));
		assertEquals(2, range.contenido(r(4, 8)));
		// The start second counts as inside; 6 is past the end.
		assertTrue(range.in_fecha(d(2)));
		assertFalse(range.in_fecha(d(6)));

		// operar widens over an overlapping or enclosing range and ignores a disjoint one: 2..5
		// becomes 2..8, then 1..8, then 0..9, then stays.
		range.operar(r(4, 8));
		assertTrue(range.equals(r(2, 8)));
		range.operar(r(1, 3));
		assertTrue(range.equals(r(1, 8)));
		range.operar(r(0, 9));
		assertTrue(range.equals(r(0, 9)));
		range.operar(r(20, 30));
		assertTrue(range.equals(r(0, 9)));

		// For a range built from one date, 0 and null, have is true only for 1 among 1..3, while
		// the closed range answers true for 3.
		rango_tiempo open = new rango_tiempo(d(1), 0, null);
		assertTrue(open.have(1));
		assertFalse(open.have(2));
		assertFalse(open.have(3));
		assertTrue(range.have(3));
	}

	@Test
	void listsCloseOpenRangesAndCount() {
		lista list = new lista();
		list.append(new rango_tiempo(d(1), 0, null));
		lista clears = new lista();
		rango_tiempo clear = new rango_tiempo();
		clear.set_fecha_fin(d(3));
		clear.set_current_fin(7);
		clears.append(clear);
		// Appending a list of clears closes the open range, setting its end date and current end
		// without adding an entry.
		list.append(clears);
		assertEquals(1, list.size());
		assertEquals(d(3), list.index(0).get_fecha_fin());
		assertEquals(7, list.index(0).get_current_fin());
		assertEquals(-1, list.busca_falta_clear());
		// With no range left open, the clear is added as a new entry at index 1, which
		// busca_falta_set reports.
		list.append(clears);
		assertEquals(2, list.size());
		assertEquals(1, list.busca_falta_set());
		// An index past the end gives null.
		assertNull(list.index(2));

		lista marks = new lista();
		// With counts 0,1,0,1,0, size_especial counts the two 1s, R_init and R_fint give their
		// first and last indexes, and R_pos returns 3 for positions 2 and 5.
		for (int c : new int[] {0, 1, 0, 1, 0}) marks.append(counted(c));
		assertEquals(2, marks.size_especial());
		assertEquals(1, marks.R_init());
		assertEquals(3, marks.R_fint());
		assertEquals(3, marks.R_pos(2));
		assertEquals(3, marks.R_pos(5));
		// The second argument acts as a count: (0,2) removes two entries and (1,1) removes one,
		// leaving 0,0 with no marked entry.
		marks.delrange(0, 2);
		assertEquals(3, marks.size());
		marks.delrange(1, 1);
		assertEquals(2, marks.size());
		assertEquals(-1, marks.R_init());
	}

	@Test
	void tableMergesListsByKey() {
		tabla table = new tabla();
		lista first = new lista();
		first.append(r(1, 2));
		Propiedad prop = new Propiedad(1, 2, 3, 4, 5);
		// Mode 0 stores the list and property under the key.
		table.puttable("k", first, 0, prop);
		ListaPropiedad entry = (ListaPropiedad) table.get("k");
		assertSame(first, entry.get_lista());
		assertSame(prop, entry.get_prop());

		lista second = new lista();
		second.append(r(3, 4));
		// Mode 1 puts the new list in place, with the old entries appended after it.
		table.puttable("k", second, 1, null);
		assertSame(second, ((ListaPropiedad) table.get("k")).get_lista());
		assertEquals(2, second.size());
		assertTrue(second.index(1).equals(r(1, 2)));

		lista third = new lista();
		third.append(r(5, 6));
		// Mode 2 appends the new entries to the stored list and keeps its property.
		table.puttable("k", third, 2, null);
		entry = (ListaPropiedad) table.get("k");
		assertSame(second, entry.get_lista());
		assertTrue(entry.index(2).equals(r(5, 6)));
		assertSame(prop, entry.get_prop());
		assertEquals(1, table.size());
	}
}
