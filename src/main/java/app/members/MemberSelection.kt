package app.members

/** Ids of the users picked as members of a new group. */
typealias MemberSelection = Collection<Int>
