package y

class m_2 {
    var runs = 0

    fun y() {
        runs++
    }
}
