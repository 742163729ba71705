package com.lannoren.appmakerstorenative.utils

class CustomAppVerifier {
    /**
     * Both sides are fixed string literals, so the result is constant.
     */
    companion object {
        // Compares this build's application id with the partner build's id
        fun isWeGou(): Boolean = "com.example.host.mainapp" == "com.example.partner.brandapp"
    }
}
