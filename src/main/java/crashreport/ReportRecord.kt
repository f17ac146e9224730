/*
 * Pairs a session id with its report file; ReportSender has no members.
 */
package crashreport

import java.io.File

class ReportRecord(private val sessionId: String, private val reportFile: File) {
    fun sessionId() = sessionId

    fun reportFile() = reportFile
}

class ReportSender
