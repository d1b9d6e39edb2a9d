/*
 * Unit tests of computeTriggerTime. It turns a yyyy-MM-dd date and an HH:mm or HH.mm time into
 * epoch milliseconds 30 minutes earlier in the default time zone, or null when either part is
 * missing or unreadable.
 */
package ai.brarivel.ifgf.notification

import ai.brarivel.ifgf.core.notification.computeTriggerTime
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TriggerTimeTest {
    /**
     * The default zone is a JVM-wide setting, so it is saved here and restored after each test.
     */
    private val zone = TimeZone.getDefault()

    @After fun restoreZone() = TimeZone.setDefault(zone)

    @Test fun thirtyMinutesBeforeLocalTimeInEitherSeparator() {
        // A fixed zone makes the expected values the same on any machine. local() and
        // computeTriggerTime both read the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"))
        fun local(day: Int, hour: Int, minute: Int) =
            Calendar.getInstance().apply { clear(); set(2026, Calendar.DECEMBER, day, hour, minute) }.timeInMillis
        assertEquals(local(20, 8, 30), computeTriggerTime("2026-12-20", "09:00"))
        assertEquals(local(20, 8, 30), computeTriggerTime("2026-12-20", "09.00"))
        // A quarter past midnight falls back into the day before.
        assertEquals(local(19, 23, 45), computeTriggerTime("2026-12-20", "00:15"))
    }

    /**
     * Each case breaks one part: a null date or time, day-first order, words as the time, 30
     * February, hour 24, month 13 and minute 60. The pair is the failure message.
     */
    @Test fun missingOrUnreadableGivesNull() {
        listOf(
            null to "09:00", "2026-12-20" to null, "20-12-2026" to "09:00", "2026-12-20" to "9 pagi",
            "2026-02-30" to "09:00", "2026-12-20" to "24:00", "2026-13-01" to "09:00", "2026-12-20" to "09:60",
        ).forEach { (tanggal, jam) -> assertNull("$tanggal $jam", computeTriggerTime(tanggal, jam)) }
    }
}
