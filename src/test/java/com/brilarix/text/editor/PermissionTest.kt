/*
 * Checks that Permission.from maps Android permission strings onto their Permission groups, and
 * that it throws IllegalArgumentException for a string outside every group.
 */
package com.brilarix.text.editor

import android.Manifest
import com.brilarix.text.editor.permission.Permission
import org.junit.Assert.assertEquals
import org.junit.Test

class PermissionTest {

    @Test
    fun permissionStringsMapToTheirGroups() {
        assertEquals(Permission.Location, Permission.from(Manifest.permission.ACCESS_COARSE_LOCATION))
        // A lone CAMERA string already maps to the combined CameraStorage group.
        assertEquals(Permission.CameraStorage, Permission.from(Manifest.permission.CAMERA))
        assertEquals(Permission.Storage, Permission.from(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownPermissionThrows() {
        Permission.from(Manifest.permission.SEND_SMS)
    }
}
