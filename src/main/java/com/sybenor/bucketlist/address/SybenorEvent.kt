package com.sybenor.bucketlist.address

/** Event codes the address rows send to their screen (the codes its onEvent handles). */
object SybenorEvent {
    const val EDIT_ADDRESS_1 = 243
    const val ADDRESS_CHOOSE_1 = 241
    const val EDIT_ADDRESS_2 = 243
    const val ADDRESS_CHOOSE_2 = 241
    const val ADD_ADDRESS = 298
}
