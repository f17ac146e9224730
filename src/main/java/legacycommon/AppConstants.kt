package legacycommon

typealias AppConstants = common.LogConstants
