package com.zenbenor.zhuangkufast.app.ui.fragment

/**
 * MainActivity's cases tab: the case list of AllCaseFragment (no arguments: every company's cases).
 */
typealias CaseFragment = AllCaseFragment
