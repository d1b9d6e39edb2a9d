/*
 * Unit tests of SimpleDate. parse reads only a strict yyyy-MM-dd and rejects other forms and
 * impossible days. labelWithYear gives an Indonesian label with weekday, day, month name and year.
 */
package ai.brarivel.ifgf.presentation

import ai.brarivel.ifgf.presentation.edisi.SimpleDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SimpleDateTest {
    @Test fun labelNamesDayMonthAndYear() {
        assertEquals("Minggu, 14 Desember 2025", SimpleDate.parse("2025-12-14")?.labelWithYear())
        // January and February count in the year before (leap day included).
        assertEquals("Kamis, 29 Februari 2024", SimpleDate.parse("2024-02-29")?.labelWithYear())
        assertEquals("Kamis, 1 Januari 1970", SimpleDate.parse("1970-01-01")?.labelWithYear())
    }

    @Test fun unreadableOrImpossibleDatesGiveNull() {
        listOf("", "14-12-2025", "2025-12-1", "2025/12/14", "2025-12-14T10:00", "2025-02-29", "1900-02-29", "2025-04-31", "2025-13-01", "2025-00-10", "2025-01-00")
            .forEach { assertNull(it, SimpleDate.parse(it)) }
        // 2000 is a multiple of 400 and so a leap year, unlike 1900 above; its 29 February parses.
        assertEquals(SimpleDate(2000, 2, 29), SimpleDate.parse("2000-02-29"))
    }
}
