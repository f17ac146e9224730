package core

/** A use case whose output configuration can change. */
class CaptureTarget
