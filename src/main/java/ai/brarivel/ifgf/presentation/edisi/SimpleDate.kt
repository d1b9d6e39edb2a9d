package ai.brarivel.ifgf.presentation.edisi

data class SimpleDate(val year: Int, val month: Int, val day: Int) {
    fun labelWithYear(): String = TODO("skeleton")

    companion object {
        fun parse(text: String): SimpleDate? = TODO("skeleton")
    }
}
