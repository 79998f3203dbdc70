package com.zenbenor.app.ui.fragment

/** The 必看指南 tab of HomeFragment, shown by StrategyNewFragment. */
typealias StrategyFragment = StrategyNewFragment
