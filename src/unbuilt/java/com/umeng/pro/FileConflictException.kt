/*
 * Signals a file conflict, optionally naming a second file and a reason.
 */
package com.umeng.pro

import java.io.File

class FileConflictException(
    file: File,
    other: File? = null,
    reason: String? = null
) : FileSystemException(file, other, reason)
