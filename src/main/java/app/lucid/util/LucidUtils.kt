/*
 * Gathers static helpers used across the app: image lists loaded from the database with fallback
 * captions, paths built from the server URL or a shared folder, recursive file deletion, copying
 * map state between Bundles, precondition checks, collection-to-array conversion and formatting.
 * Every function sits in the companion object with @JvmStatic, so Java callers invoke it on the
 * class itself. The image loaders read rows through DatabaseHolder, fill each empty caption with
 * one caption computed at most once per call, and log an SQLException instead of throwing it. The
 * path builders share getServerUrl and AppConfig flags, and deletion recurses through deleteFile,
 * deleteDirectory, cleanDirectory and listFilesOrThrow.
 */
package app.lucid.util

import android.app.Activity
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import androidx.appcompat.widget.WithHint
import okio.Buffer
import captions.CaptionFormatter
import app.util.ListUtils
import com.belbeza.lucid.mobile.core.model.BaseImage
import com.belbeza.lucid.mobile.core.model.Entity
import com.belbeza.lucid.mobile.core.model.EntityImage
import com.belbeza.lucid.mobile.core.model.FeatureImage
import com.belbeza.lucid.mobile.core.model.State
import com.belbeza.lucid.mobile.core.model.StateImage
import app.di.AppConfig
import app.di.LucidApplication
import views.DatabaseHolder
import logging.Logger
import com.belbeza.mobile.ricedoctor_assam.R
import app.text.StringUtils
import java.io.EOFException
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.UnknownHostException
import java.sql.SQLException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale
import java.util.Objects

/**
 * Instances carry no state; every member is reached through the companion object.
 */
class LucidUtils() {

    companion object {

        /**
         * One shared zero-length array that toObjectArray returns for empty input, so those
         * callers all receive this same instance.
         */
        @JvmField
        val EMPTY_ARRAY = arrayOfNulls<Any>(0)
        @JvmField
        val elevationAttrs: IntArray = intArrayOf(R.attr.elevation)

        /**
         * Returns the state's images in DAO order and mutates each image whose caption is null or
         * empty by giving it a caption built from the state's names.
         */
        @JvmStatic
        fun getStateImages(stateId: Int): List<BaseImage> {
            val images = ArrayList<BaseImage>()
            try {
                // Stays null until the first image without a caption needs it, so the names are
                // joined at most once per call and all such images share that one string.
                var caption: String? = null
                for (image: StateImage in DatabaseHolder.getDatabase().stateImageDao.getImagesForState(stateId)) {
                    if (StringUtils.isNullOrEmpty(image.caption)) {
                        if (caption == null) {
                            caption = ListUtils.join(CaptionFormatter.getStateNames(stateId))
                        }
                        image.caption = caption
                    }
                    images.add(image)
                }
            } catch (e: SQLException) {
                // The exception is logged and not rethrown, so the caller receives whatever was
                // gathered before it, which is an empty list if the first query failed.
                Logger.error(e, "Exception: %s", e.message)
            }
            return images
        }

        /**
         * Like getStateImages, except the fallback caption comes from the entity's own record
         * rather than a list of names.
         */
        @JvmStatic
        fun getEntityImages(entityId: Int): List<BaseImage> {
            val images = ArrayList<BaseImage>()
            try {
                var caption: String? = null
                for (image: EntityImage in DatabaseHolder.getDatabase().entityImageDao.getImagesForEntity(entityId)) {
                    if (StringUtils.isNullOrEmpty(image.caption)) {
                        if (caption == null) {
                            // found is true only when the entity lookup succeeded and returned a
                            // row; a null entity or an SQLException both leave it false.
                            var found = false
                            try {
                                val entity: Entity? = DatabaseHolder.getDatabase().entityDao.getEntity(entityId)
                                if (entity != null) {
                                    caption = CaptionFormatter.getEntityName(entity)
                                    found = true
                                }
                            } catch (e: SQLException) {
                                // falls back to the id based caption below
                            }
                            if (!found) {
                                // For entityId 7 the caption becomes "entity:7".
                                caption = "entity:$entityId"
                            }
                        }
                        image.caption = caption
                    }
                    images.add(image)
                }
            } catch (e: SQLException) {
                Logger.error(e, "Exception: %s", e.message)
            }
            return images
        }

        /**
         * When the feature has its own images they are captioned with the joined feature names;
         * otherwise the images of all its states are collected, each captioned by its own state.
         */
        @JvmStatic
        fun getFeatureImages(featureId: Int): List<BaseImage> {
            val images = ArrayList<BaseImage>()
            try {
                var caption: String? = null
                if (DatabaseHolder.getDatabase().featureDao.hasImages(featureId)) {
                    for (image: FeatureImage in DatabaseHolder.getDatabase().featureImageDao.getImagesForFeature(featureId)) {
                        if (StringUtils.isNullOrEmpty(image.caption)) {
                            if (caption == null) {
                                caption = ListUtils.join(CaptionFormatter.getFeatureNames(featureId))
                            }
                            image.caption = caption
                        }
                        images.add(image)
                    }
                } else {
                    // features without own images show the images of their states
                    for (state: State in DatabaseHolder.getDatabase().stateDao.getStatesForFeature(featureId)) {
                        // getStateImages catches its own SQLException, so one failing state does
                        // not stop the loop over the remaining states.
                        images.addAll(getStateImages(state.id))
                    }
                }
            } catch (e: SQLException) {
                Logger.error(e, "Exception: %s", e.message)
            }
            return images
        }

        /**
         * Concatenates the per-state lists in the order of stateIds; a repeated id adds its images
         * again, and each id triggers its own caption lookup.
         */
        @JvmStatic
        fun getStateImagesForStates(stateIds: List<Int>): List<BaseImage> {
            val images = ArrayList<BaseImage>()
            for (stateId in stateIds) {
                images.addAll(getStateImages(stateId))
            }
            return images
        }

        @JvmStatic
        fun isNullOrEmpty(collection: Collection<*>?): Boolean =
            collection == null || collection.isEmpty()

        @JvmStatic
        fun isNotEmpty(collection: Collection<*>?): Boolean = !isNullOrEmpty(collection)

        /**
         * Copies the iterated elements into a new array, trusting the iterator over size: the
         * array is enlarged if more elements arrive than size reported and trimmed if fewer
         * arrive.
         */
        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                return EMPTY_ARRAY
            } else {
                val iterator = collection.iterator()
                if (!iterator.hasNext()) {
                    return EMPTY_ARRAY
                } else {
                    // Starts at the reported size; r is replaced by a larger or shorter copy as
                    // the iteration proceeds.
                    var r: Array<Any?> = arrayOfNulls<Any>(size)

                    // the collection may grow while it is copied, so the array grows with it
                    for (i in 0..Int.MAX_VALUE) {
                        r[i] = iterator.next()
                        // The array is full; if the iterator is also done, the array is returned
                        // exactly sized.
                        if (i + 1 >= r.size) {
                            if (!iterator.hasNext()) {
                                return r
                            }

                            // Grows to about one and a half times the current length: with 4
                            // elements copied, (4 * 3 + 1) >>> 1 gives 6.
                            var i2 = ((i + 1) * 3 + 1).ushr(1)
                            // This is true only when the growth arithmetic overflowed; the length
                            // is then capped at 2147483645, unless the array is already that long,
                            // in which case OutOfMemoryError is thrown.
                            if (i2 <= i + 1) {
                                if (i + 1 >= 2147483645) {
                                    throw OutOfMemoryError()
                                }

                                i2 = 2147483645
                            }

                            r = Arrays.copyOf(r, i2)
                        } else if (!iterator.hasNext()) {
                            // Fewer elements than size arrived, so the array is cut to the i + 1
                            // elements actually read.
                            r = Arrays.copyOf(r, i + 1)
                            break
                        }
                    }

                    return r
                }
            }
        }

        /**
         * Fills the caller's array when it has room, or else a new array of the same component
         * type sized to the collection; the elements are then stored exactly as toObjectArray
         * stores them.
         */
        @JvmStatic
        fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            var array = array
            val size = collection.size
            if (size == 0) {
                if (array.isNotEmpty()) {
                    // Empty input nulls the first slot so a caller scanning for a null terminator
                    // sees an empty result; a zero-length array is returned untouched.
                    array[0] = null
                }

                return array
            } else {
                val iterator = collection.iterator()
                if (!iterator.hasNext()) {
                    if (array.isNotEmpty()) {
                        array[0] = null
                    }

                    return array
                } else {
                    // java.lang.reflect.Array.newInstance keeps the runtime element type of the
                    // given array, so for example a String array stays a String array.
                    @Suppress("UNCHECKED_CAST") var r: Array<Any?> =
                        if (size > array.size) java.lang.reflect.Array.newInstance(
                            array.javaClass.componentType as Class<*>,
                            size
                        ) as Array<Any?> else array

                    for (i in 0..Int.MAX_VALUE) {
                        r[i] = iterator.next()
                        if (i + 1 >= r.size) {
                            if (!iterator.hasNext()) {
                                return r
                            }

                            var i2 = ((i + 1) * 3 + 1).ushr(1)
                            if (i2 <= i + 1) {
                                if (i + 1 >= 2147483645) {
                                    throw OutOfMemoryError()
                                }

                                i2 = 2147483645
                            }

                            r = Arrays.copyOf(r, i2)
                        } else if (!iterator.hasNext()) {
                            // When the caller's array was big enough, it is returned with a null
                            // written just after the last element. For a 5-slot array and 3
                            // elements, slot 3 becomes null.
                            if (r === array) {
                                array[i + 1] = null
                                return array as Array<Any?>
                            }

                            // A newly allocated array that received fewer elements than expected
                            // is trimmed to the count read.
                            return Arrays.copyOf(r, i + 1)
                        }
                    }

                    return r
                }
            }
        }

        /**
         * Tests min before max, so with min above max a value below min yields min and any other
         * value yields max; clamp(5, 0, 3) gives 3.
         */
        @JvmStatic
        fun clamp(i: Int, min: Int, max: Int): Int {
            if (i < min) {
                return min
            } else return if (i > max) {
                max
            } else {
                i
            }
        }

        @JvmStatic
        fun checkState(condition: Boolean, message: String?) {
            if (!condition) {
                throw IllegalStateException(message)
            }
        }

        /**
         * The message is formatted only when the check fails, so callers pay nothing for the
         * arguments on the success path.
         */
        @JvmStatic
        fun checkStateFormatted(condition: Boolean, format: String, vararg args: Any?) {
            if (!condition) {
                throw IllegalStateException(String.format(format, *args))
            }
        }

        @JvmStatic
        fun checkMainThread() {
            checkState(isMainThread(), "Not in application's main thread")
        }

        /**
         * Returns the value so the check can be used inline in an assignment; zero passes.
         */
        @JvmStatic
        fun checkNonNegativeWithMessage(value: Int, message: String?): Int {
            if (value < 0) {
                throw IllegalArgumentException(message)
            } else {
                return value
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int): Int {
            if (value < 0) {
                throw IllegalArgumentException()
            } else {
                return value
            }
        }

        /**
         * message.toString() runs on a nullable value, so a null message produces the text "null"
         * instead of an exception during formatting.
         */
        @JvmStatic
        fun checkArgumentWithMessage(condition: Boolean, message: Any?) {
            if (!condition) {
                throw IllegalArgumentException(message.toString())
            }
        }

        @JvmStatic
        fun checkArgument(condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Both bounds are inclusive. The message names the parameter and the range but not the
         * rejected value: checkInRange(9, 0, 5, "level") reports "level is out of range of [0, 5]
         * (too high)".
         */
        @JvmStatic
        fun checkInRange(i: Int, min: Int, max: Int, name: String): Int {
            if (i < min) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "%s is out of range of [%d, %d] (too low)",
                        name,
                        min,
                        max
                    )
                )
            } else if (i > max) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "%s is out of range of [%d, %d] (too high)",
                        name,
                        min,
                        max
                    )
                )
            } else {
                return i
            }
        }

        /**
         * Returns the value typed as non-null Any; a null message gives an exception whose message
         * reads "null".
         */
        @JvmStatic
        fun checkNotNull(value: Any?, message: Any?): Any {
            if (value == null) {
                throw NullPointerException(message.toString())
            } else {
                return value
            }
        }

        @JvmStatic
        fun getSimpleClassName(value: Any): String {
            return value::class.java.simpleName
        }

        @JvmStatic
        fun getIdentityHash(value: Any): String {
            // Based on the identity hash, not hashCode(), so an overridden hashCode does not
            // change it.
            return Integer.toHexString(System.identityHashCode(value))
        }

        /**
         * Deletes every entry, recursing into subdirectories through deleteFile, and keeps going
         * after a failure so as much as possible is removed. Only the last IOException is rethrown
         * once the loop ends; an IllegalArgumentException from a nested call is not caught and
         * stops the loop at once.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        @JvmStatic
        @Throws(IOException::class)
        fun cleanDirectory(directory: File) {
            Logger.debug("cleanDirectory: %s", directory)
            // Throws IllegalArgumentException if the directory is missing or is a plain file, and
            // IOException if it cannot be listed.
            val files = listFilesOrThrow(directory)
            if (files.isEmpty()) {
                Logger.debug("directory is empty...")
            }
            var exception: IOException? = null
            for (file in files) {
                try {
                    deleteFile(file)
                } catch (ioe: IOException) {
                    exception = ioe
                }
            }
            if (null != exception) {
                throw exception
            }
        }

        @JvmStatic
        fun isExistingDirectory(file: File?): Boolean {
            return null != file && file.exists() && file.isDirectory
        }

        @JvmStatic
        fun isExistingFile(file: File?): Boolean {
            return null != file && file.exists() && file.isFile
        }

        /**
         * Joins the configured remote prefix, an optional key segment and the trimmed path with
         * single slashes. With prefix "files", multiple keys and shared images, "a.jpg" becomes
         * "files/shared/a.jpg".
         */
        @JvmStatic
        inline fun buildRemotePath(path: String): String {
            var remotePath = AppConfig.getStringResource(com.belbeza.mobile.ricedoctor_assam.R.string.remote_path_prefix)
            if (AppConfig.getBoolResource(com.belbeza.mobile.ricedoctor_assam.R.bool.has_multiple_keys)) {
                // A slash is appended only after a non-empty prefix that lacks one, so the key
                // segment never starts with an extra slash.
                if (StringUtils.isNotEmpty(remotePath) && !remotePath.endsWith("/")) remotePath += "/"
                // Not shared: getServerUrl() is non-null-asserted, so a key with neither url nor
                // defaultUrl throws NullPointerException here.
                remotePath += if (AppConfig.usesSharedImages()) "shared" else getServerUrl()!!
            }
            if (StringUtils.isNotEmpty(remotePath) && !remotePath.endsWith("/")) {
                remotePath += "/"
            }
            // The trim drops leading and trailing characters at or below a space, control
            // characters included, as String.trim does in Java.
            remotePath += path.trim { it <= ' ' }
            return remotePath
        }

        @JvmStatic
        inline fun buildImagesPath(imageFile: String?): String {
            // With remote images the path starts with "images" directly; otherwise it sits under
            // "shared" or under the server URL, for example "shared/images/a.jpg".
            var path: String = if (AppConfig.hasRemoteImages())
                ""
            else if (AppConfig.usesSharedImages())
                "shared"
            else
                getServerUrl()!!
            if (StringUtils.isNotEmpty(path) && !path.endsWith("/")) {
                path += "/"
            }
            path += "images"
            // A null or empty name yields the images folder itself, ending in a slash.
            if (StringUtils.isNullOrEmpty(imageFile)) {
                path += "/"
            } else {
                val trimmed = imageFile!!.trim { it <= ' ' }
                // Adds a slash only if the trimmed name lacks one, so "a.jpg" and "/a.jpg" both
                // give ".../images/a.jpg".
                if (!trimmed.startsWith('/')) {
                    path += "/"
                }
                path += trimmed
            }
            return path
        }

        /**
         * Always rooted at the server URL, never at the shared folder; "notes.txt" becomes
         * "<server url>/text/notes.txt" and a null or empty name yields "<server url>/text/".
         */
        @JvmStatic
        inline fun buildTextPath(textFile: String?): String {
            val path = getServerUrl()!! + "/text"
            return if (StringUtils.isNullOrEmpty(textFile)) {
                "$path/"
            } else {
                val trimmed = textFile!!.trim { it <= ' ' }
                path + (if (!trimmed.startsWith('/')) "/" else "") + trimmed
            }
        }

        /**
         * Unlike the other builders, the name is used exactly as given, without trimming; a slash
         * is inserted only if the name lacks a leading one.
         */
        @JvmStatic
        inline fun buildThumbsPath(thumbFile: String): String {
            val path = (if (AppConfig.usesSharedImages())
                "shared"
            else
                getServerUrl())!! + "/thumbs"
            return path + (if (!thumbFile.startsWith('/')) "/" else "") + thumbFile
        }

        @JvmStatic
        inline fun buildBasePath(path: String): String {
            // The server value, or "shared", gets a trailing slash only when it lacks one, so
            // "shared" and "a.jpg" make "shared/a.jpg".
            val server = if (AppConfig.usesSharedImages()) "shared" else getServerUrl()!!
            return (if (!server.endsWith("/")) "$server/" else server) + path.trim { it <= ' ' }
        }

        /**
         * Prefers the current key's url and falls back to its defaultUrl when url is null or
         * empty; the result is null when defaultUrl is null as well.
         */
        @JvmStatic
        inline fun getServerUrl(): String? {
            val key = LucidApplication.getInstance().getCurrentKey()
            var url = key.url
            if (StringUtils.isNullOrEmpty(url)) {
                url = key.defaultUrl
            }
            return url
        }

        /**
         * Takes ownership of source: it is closed on every path, even when opening the destination
         * throws. The output is closed before the source.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copyStreamToFile(source: InputStream, destination: File) {
            try {
                val output = FileOutputStream(destination)
                try {
                    val buffer = ByteArray(2048)
                    var size = source.read(buffer)
                    // read returns -1 at end of stream, which ends the loop; each pass writes only
                    // the size bytes actually read.
                    while (size > 0) {
                        output.write(buffer, 0, size)
                        size = source.read(buffer)
                    }
                } finally {
                    output.close()
                }
            } finally {
                source.close()
            }
        }

        @JvmStatic
        inline fun isMainThread(): Boolean {
            // Compares thread identity with the main Looper's thread, so it works before any
            // Handler exists.
            return Looper.getMainLooper().thread === Thread.currentThread()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun deleteDirectory(directory: File) {
            Logger.debug("deleteDirectory: %s", directory)
            // A missing directory raises IllegalArgumentException, not an IOException, so callers
            // catching IOException do not see it.
            if (!directory.exists()) {
                throw IllegalArgumentException("Directory does not exist: $directory")
            } else {
                // The contents must go first, because File.delete() fails on a non-empty
                // directory.
                cleanDirectory(directory)
                if (!directory.delete()) {
                    throw IOException("Unable to delete directory: $directory")
                }
            }
        }

        /**
         * Reads a Parcelable stored under mapStateKey inside the nested "map_state" bundle, or
         * returns null when that nested bundle is absent.
         */
        @JvmStatic
        fun getMapStateParcelable(bundle: Bundle, mapStateKey: String): Parcelable? {
            // The class loader is set on both the outer and the inner bundle before reading, so
            // app-defined Parcelable classes can be resolved. This changes the class loader of the
            // caller's bundle as a side effect.
            val loader = LucidUtils::class.java.classLoader
            Objects.requireNonNull(loader, "null reference")
            val mapStateBundle = bundle.also { b -> b.classLoader = loader }
                .getBundle("map_state")
            return if (mapStateBundle == null) {
                null
            } else {
                mapStateBundle.also { b -> b.classLoader = loader }
                    .getParcelable(mapStateKey)
            }
        }

        /**
         * Writes the parcelable into the nested "map_state" bundle, creating that bundle when it
         * is absent. A null parcelable is stored as a null value under the key.
         */
        @JvmStatic
        fun putMapStateParcelable(
            bundle: Bundle,
            mapStateKey: String,
            parcelable: Parcelable?
        ) {
            val loader = LucidUtils::class.java.classLoader
            Objects.requireNonNull(loader, "null reference")
            val mapStateBundle = bundle.also { b -> b.classLoader = loader }
                .getBundle("map_state") ?: Bundle()
            mapStateBundle.also { b -> b.classLoader = loader }
                .putParcelable(mapStateKey, parcelable)
            // Stores the inner bundle back under "map_state", which attaches a newly created
            // bundle to the outer one.
            bundle.putBundle("map_state", mapStateBundle)
        }

        /**
         * Does nothing unless both bundles are non-null. Each value is copied only when the source
         * holds it, so existing entries in the destination are never cleared by absent ones.
         */
        @JvmStatic
        fun copyMapOptions(from: Bundle?, to: Bundle?) {
            var mapOptions: Parcelable?
            if (from != null && to != null) {
                mapOptions = getMapStateParcelable(from, "MapOptions")
                if (mapOptions != null) {
                    putMapStateParcelable(to, "MapOptions", mapOptions)
                }
                mapOptions = getMapStateParcelable(from, "StreetViewPanoramaOptions")
                if (mapOptions != null) {
                    putMapStateParcelable(to, "StreetViewPanoramaOptions", mapOptions)
                }
                mapOptions = getMapStateParcelable(from, "camera")
                if (mapOptions != null) {
                    putMapStateParcelable(to, "camera", mapOptions)
                }

                if (from.containsKey("position")) {
                    // position and the low-bit ambient flag live at the top level of the bundle,
                    // not inside "map_state"; the false default is never used because containsKey
                    // was checked first.
                    to.putString("position", from.getString("position"))
                }
                if (from.containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT")) {
                    to.putBoolean(
                        "com.google.android.wearable.compat.extra.LOWBIT_AMBIENT",
                        from.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false)
                    )
                }
            }
        }

        /**
         * Directories are removed recursively through deleteDirectory; for a plain file, existence
         * is recorded before the delete so a failure can be reported as FileNotFoundException
         * (missing) or IOException (present but not deletable).
         */
        @JvmStatic
        @Throws(IOException::class)
        fun deleteFile(file: File) {
            Logger.debug("deleteFile: %s", file)
            if (file.isDirectory) {
                deleteDirectory(file)
            } else {
                val filePresent = file.exists()
                if (!file.delete()) {
                    if (!filePresent) {
                        throw FileNotFoundException("File does not exist: $file")
                    }
                    throw IOException("Unable to delete file: $file")
                }
            }
        }

        /**
         * listFiles() returns null when the directory cannot be read, and that case is turned into
         * an IOException so callers always get a non-null array.
         */
        @JvmStatic
        fun listFilesOrThrow(directory: File): Array<File> {
            Logger.debug("listFiles: %s", directory)
            if (!directory.exists()) {
                throw IllegalArgumentException("Directory does not exist: $directory")
            } else if (!directory.isDirectory) {
                throw IllegalArgumentException("File is not a directory: $directory")
            } else {
                return directory.listFiles()
                    ?: throw IOException("Unable to list files in directory: $directory")
            }
        }

        /**
         * Judges a body printable by decoding at most 16 code points from its first 64 bytes. It
         * returns false on any control character other than whitespace, and true for an empty
         * buffer.
         */
        @JvmStatic
        fun isProbablyUtf8(buffer: Buffer): Boolean {
            try {
                val prefix = Buffer()
                val byteCount = if (buffer.size < 64L) buffer.size else 64L
                // copyTo copies into a separate buffer, so the caller's buffer is neither consumed
                // nor moved.
                buffer.copyTo(prefix, 0L, byteCount)
                for (i in 0..15) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false
            }

        }

        @JvmStatic
        fun getTrimmedText(text: EditText): String {
            return text.text.toString().trim { it <= ' ' }
        }

        /**
         * Always returns a new, mutable list, empty for null or empty input, so callers never
         * receive null or share the argument.
         */
        @JvmStatic
        fun copyIfNotEmpty(collection: Collection<*>?): ArrayList<Any?> {
            val copy = ArrayList<Any?>()
            if (isNotEmpty(collection)) {
                copy.addAll(collection!!)
            }
            return copy
        }

        @JvmStatic
        fun isMediaUri(uri: Uri?): Boolean {
            // True only for content URIs whose authority is exactly "media"; a null URI gives
            // false.
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        @JvmStatic
        fun applyParentHint(
            connection: InputConnection?,
            editorInfo: EditorInfo,
            view: View
        ): InputConnection? {

            // A hint already set on editorInfo is kept, and nothing is done when there is no
            // connection.
            if (connection == null || editorInfo.hintText != null) {
                return connection
            } else {
                var parent: ViewParent? = view.parent
                // Walks up the ancestors while they are Views and takes the hint of the nearest
                // one implementing WithHint. The connection itself is returned unchanged; only
                // editorInfo is modified.
                while (parent is View) {
                    if (parent is WithHint) {
                        editorInfo.hintText = parent.hint
                        break
                    }
                    parent = parent.getParent()
                }
                return connection
            }
        }

        @JvmStatic
        fun permitsRequestBody(method: String): Boolean {
            // The comparison is case-sensitive, so only upper-case "GET" and "HEAD" are refused a
            // body; "get" returns true.
            return !(method == "GET" || method == "HEAD")
        }

        /**
         * Builds fixed US-English patterns instead of locale-dependent ones. FULL and LONG times
         * share a pattern, and an unknown style for either argument throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun createDateFormat(dateStyle: Int, timeStyle: Int): DateFormat {

            val format: String

            format = when (dateStyle) {
                DateFormat.FULL -> "EEEE, MMMM d, yyyy"
                DateFormat.LONG -> "MMMM d, yyyy"
                DateFormat.MEDIUM -> "MMM d, yyyy"
                DateFormat.SHORT -> "M/d/yy"
                else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
            }

            // For MEDIUM date and SHORT time the pattern is "MMM d, yyyy h:mm a".
            val dfmt = when (timeStyle) {
                DateFormat.FULL -> "$format h:mm:ss a z"
                DateFormat.LONG -> "$format h:mm:ss a z"
                DateFormat.MEDIUM -> "$format h:mm:ss a"
                DateFormat.SHORT -> "$format h:mm a"
                else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
            }

            return SimpleDateFormat(dfmt, Locale.US)
        }

        @JvmStatic
        fun getText(text: EditText): String = getTrimmedText(text)

        /**
         * The unchecked cast holds because copyIfNotEmpty only adds elements taken from the given
         * collection.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> toArrayList(collection: Collection<T>?): ArrayList<T> = copyIfNotEmpty(collection) as ArrayList<T>

        @JvmStatic
        fun isEmpty(collection: Collection<*>?): Boolean = isNullOrEmpty(collection)

        @JvmStatic
        fun exists(directory: File?): Boolean = isExistingDirectory(directory)

        @JvmStatic
        @Throws(IOException::class)
        fun deleteRecursively(file: File) = deleteFile(file)

        /** The path of an image under the media directory, laid out as DownloadService stores it. */
        @JvmStatic
        fun getMediaPath(path: String): String = buildBasePath(path)

        /** The server URL DownloadService fetches the same image from: its file name under the remote prefix. */
        @JvmStatic
        fun getMediaUrl(path: String): String = buildRemotePath(path.substringAfterLast('/'))

        /**
         * Both sides must be at most 512 wide and 384 high; Integer.MIN_VALUE on either side is
         * rejected. For example, 512x384 passes and 513x100 fails, while other negative values are
         * not rejected.
         */
        @JvmStatic
        fun isValidDimensions(width: Int, height: Int): Boolean {
            return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384
        }

    }
}
