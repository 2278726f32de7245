/*
 * Each check is a String extension built on an anchored regex or a character scan; isValidAccount
 * accepts a value that passes either the email or the phone check, and only the phone check trims
 * whitespace first.
 */
package com.prirolin.peats.v2.feature.account.utils

import kotlin.text.Regex

/**
 * 输入数据校验器
 *
 */
object InputValidator {

    /**
     * 判断是否符合账号的格式 比：手机号和邮箱
     *
     */
    fun String.isValidAccount(): Boolean = this.isValidEmail() || this.isValidPhone()

    /**
     * 判断是否符合邮箱的格式
     *
     */
    fun String.isValidEmail(): Boolean {
        val regex = Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$")
        return this.matches(regex)
    }

    /**
     * 判断是否符合手机号的格式
     *
     */
    fun String.isValidPhone(): Boolean {
        // Trimming means " 13812345678 " passes here, though isValidEmail would reject it.
        val text = this.trim()
        val regex = Regex("^1[3-9]\\d{9}$")
        return text.matches(regex)
    }

    fun String.isValidInternationalPhone(): Boolean {
        // Allows only 8 to 15 digits, with no plus sign or separators.
        val regex = Regex("^\\d{8,15}$")
        return this.matches(regex)
    }

    fun String.looksLikePhone(): Boolean {
        // An empty string gives false, and digits of any length give true.
        return isNotEmpty() && all { it.isDigit() }
    }

    /**
     * 密码格式校验 至少包含 数字或英文 长度6-20 位
     *
     * @return Boolean
     */
    fun String.isValidPassword(): Boolean {
        val isValid1 = any { it.isLetter() }
        val isValid2 = any { it.isDigit() }
        val isValid3 = length in 6..20
        // "123456" passes, but "!!!!!!" fails because it has neither a letter nor a digit.
        return (isValid1 || isValid2) && isValid3
    }

    fun String.isValidCode(): Boolean {
        val regex = Regex("^\\d{4,6}$")
        return this.matches(regex)
    }
}
