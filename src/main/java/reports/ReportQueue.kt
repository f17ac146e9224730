package reports

import reportdata.CrashReport
import transport.Transport

/** Crash reports waiting to be sent through a transport. */
class ReportQueue(val transport: Transport<CrashReport>)
