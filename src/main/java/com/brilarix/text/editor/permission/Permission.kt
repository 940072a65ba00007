/*
 * Bundles Android permission names into three fixed groups and maps one permission name back to a
 * group, so callers can work with a whole group at once.
 */
package com.brilarix.text.editor.permission

import android.Manifest

sealed class Permission(val permissions: Array<out String>) {

    object Storage : Permission(
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    )

    object Location : Permission(
        arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    )

    object CameraStorage : Permission(
        arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    )

    companion object {
        /**
         * A storage name always resolves to Storage and never to CameraStorage, even though
         * CameraStorage also holds both storage names. Only CAMERA yields CameraStorage.
         */
        fun from(permission: String): Permission {
            return when (permission) {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION -> {
                    Location
                }
                Manifest.permission.CAMERA -> {
                    CameraStorage
                }
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    Storage
                }
                else -> {
                    // Any other string, empty included, throws instead of returning null, so
                    // callers must pass only the five names listed above.
                    throw IllegalArgumentException("Unknown permission: $permission")
                }
            }
        }
    }
}
