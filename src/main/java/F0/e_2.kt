package F0

typealias e_2 = kotlin.NoWhenBranchMatchedException
