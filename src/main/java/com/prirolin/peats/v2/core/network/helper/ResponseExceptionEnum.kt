/*
 * Lists the server response codes the client recognizes, each paired with a string resource id for
 * its user-facing message. responseCodeExceptionHandler looks constants up by code and toasts
 * their message. Each constant overrides both properties with constant getters.
 */
package com.prirolin.peats.v2.core.network.helper

import com.prirolin.peats.v2.core.network.R

enum class ResponseExceptionEnum : ResponseExceptionEnumCode {
    /**
     * The value -1 lies outside the other codes. The handler attaches ERROR to ResponseException
     * for unmapped codes instead of looking it up.
     */
    ERROR {
        override val message: Int
            get() = R.string.v2_core_network_string_request_failed

        override val code: Int
            get() = -1
    },
    SUCCESS {
        override val message: Int
            get() = R.string.v2_core_network_string_response_msg_success

        // 200 is the only code the handler treats as success, passing it through with no toast and
        // no exception.
        override val code: Int
            get() = 200
    },
    LOGIN_PASSWORD_ERROR {
        override val message: Int
            get() = R.string.v2_core_network_string_response_password_fail

        override val code: Int
            get() = 1000
    },
    REGISTER_CODE_OVERDUE {
        override val message: Int
            get() = R.string.v2_core_network_string_response_verification_code_expired

        // 1001 is absent from the handler's map, so this message is not toasted there, and the
        // code ends up as a ResponseException.
        override val code: Int
            get() = 1001
    },
    REGISTER_CODE_FAIL {
        override val message: Int
            get() = R.string.v2_core_network_string_verification_code_error

        override val code: Int
            get() = 1002
    },
    REGISTER_EMAIL_EXITS {
        override val message: Int
            get() = R.string.v2_core_network_string_account_has_been_registered

        override val code: Int
            get() = 1003
    },
    LOGIN_EMAIL_NOT_EXITS {
        override val message: Int
            get() = R.string.v2_core_network_string_account_not_registered

        override val code: Int
            get() = 1004
    },
    DUPLICATE_SUBMISSION {
        override val message: Int
            get() = R.string.v2_core_network_string_duplicate_submission

        override val code: Int
            get() = 409
    },
    /**
     * DEFAULT_ERROR shares ERROR's message. Its code 400 is mapped, so it toasts and throws
     * ResponseEmptyException.
     */
    DEFAULT_ERROR {
        override val message: Int
            get() = R.string.v2_core_network_string_request_failed

        override val code: Int
            get() = 400
    },
}
