package errors

interface ErrorTracker {
    fun track(throwable: Throwable)
}
