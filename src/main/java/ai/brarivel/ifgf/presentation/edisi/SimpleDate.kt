package ai.brarivel.ifgf.presentation.edisi

/** A calendar date without time zone; month and day count from 1. */
data class SimpleDate(val year: Int, val month: Int, val day: Int) {
    /** For example "Minggu, 14 Desember 2025". */
    fun labelWithYear(): String = "${DAYS[dayOfWeek()]}, $day ${MONTHS[month - 1]} $year"

    /** 0 is Sunday (Sakamoto's method for the Gregorian calendar). */
    private fun dayOfWeek(): Int {
        // January and February count as months of the previous year, so a leap day lands at that
        // year's end. For example, 14 December 2025 gives 2025 + 506 - 20 + 5 + 4 + 14 = 2534, and
        // 2534 % 7 = 0, which is Sunday.
        val y = if (month < 3) year - 1 else year
        return (y + y / 4 - y / 100 + y / 400 + MONTH_OFFSET[month - 1] + day) % 7
    }

    companion object {
        private val DAYS = listOf("Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu")
        private val MONTHS = listOf(
            "Januari", "Februari", "Maret", "April", "Mei", "Juni",
            "Juli", "Agustus", "September", "Oktober", "November", "Desember",
        )
        private val MONTH_OFFSET = intArrayOf(0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4)
        private val PATTERN = Regex("""(\d{4})-(\d{2})-(\d{2})""")

        /** Reads "yyyy-MM-dd"; null for any other text or a date the calendar does not have. */
        fun parse(text: String): SimpleDate? {
            // The regex allows exactly four, two and two digits, so toInt cannot fail or overflow.
            val (year, month, day) = PATTERN.matchEntire(text)?.destructured?.toList()?.map(String::toInt) ?: return null
            if (month !in 1..12) return null
            // This is the Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
            val leap = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)
            val length = if (month == 2) (if (leap) 29 else 28) else if (month in listOf(4, 6, 9, 11)) 30 else 31
            return if (day in 1..length) SimpleDate(year, month, day) else null
        }
    }
}

/** The Indonesian label of a "yyyy-MM-dd" date, or the text as it is when it is not one. */
internal fun tanggalLabel(tanggal: String): String = SimpleDate.parse(tanggal)?.labelWithYear() ?: tanggal

/** Date, time and place on one line, whichever are there; null when none is. */
internal fun jadwal(tanggal: String?, jam: String?, lokasi: String?): String? =
    listOfNotNull(tanggal?.let(::tanggalLabel), jam, lokasi).joinToString(" · ").ifEmpty { null }
