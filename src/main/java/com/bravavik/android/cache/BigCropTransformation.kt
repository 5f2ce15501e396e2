/*
 * Glide bitmap transformation that scales an image to cover the requested size, keeping its aspect
 * ratio, and crops the overflow evenly from both sides. Glide calls transform, which goes to
 * scaleBitmap. scaleBitmap builds a scale-and-translate Matrix, takes a target bitmap from the
 * pool and hands both to drawWithMatrix. The draw runs under a lock and Paint shared by every
 * instance. That lock is a real ReentrantLock only when Build.MODEL is in lockModels; on other
 * devices it is a NoOpLock, so draws are not serialized.
 */
package com.bravavik.android.cache

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest
import java.util.Arrays
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.roundToInt

class BigCropTransformation : BitmapTransformation() {

    /**
     * Every instance equals every other, so Glide treats any two uses of this transformation as
     * the same one; hashCode and the disk-cache key must stay consistent with this.
     */
    override fun equals(other: Any?): Boolean = other is BigCropTransformation

    override fun hashCode(): Int = 252116846

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return scaleBitmap(pool, toTransform, outWidth, outHeight)
    }

    /**
     * Only the constant ID bytes go into the key, so any change to ID gives new keys and earlier
     * disk-cached results of this transformation are no longer found.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(KEY_BYTES)
    }

    /**
     * Lock that never blocks and always reports success; it is used where drawing needs no mutual
     * exclusion, and newCondition is not supported.
     */
    private class NoOpLock : Lock {
        override fun lock() = Unit

        override fun lockInterruptibly() = Unit

        override fun tryLock(): Boolean = true

        override fun tryLock(time: Long, unit: TimeUnit): Boolean = true

        override fun unlock() = Unit

        override fun newCondition(): Condition {
            throw UnsupportedOperationException("Should not be called")
        }
    }

    companion object {
        private val ID = "ad.utils.LinkBigCrop"
        private val KEY_BYTES = ID.toByteArray(Key.CHARSET)

        /**
         * Device model strings compared against Build.MODEL exactly (case-sensitive) when lock is
         * initialized.
         */
        private val lockModels = HashSet<String>(
            Arrays.asList(
                "XT1085",
                "XT1092",
                "XT1093",
                "XT1094",
                "XT1095",
                "XT1096",
                "XT1097",
                "XT1098",
                "XT1031",
                "XT1028",
                "XT937C",
                "XT1032",
                "XT1008",
                "XT1033",
                "XT1035",
                "XT1034",
                "XT939G",
                "XT1039",
                "XT1040",
                "XT1042",
                "XT1045",
                "XT1063",
                "XT1064",
                "XT1068",
                "XT1069",
                "XT1072",
                "XT1077",
                "XT1078",
                "XT1079"
            )
        )

        private fun getLock(): Lock = lock

        private fun getPaint(): Paint = paint

        /**
         * Chosen once when the companion object initializes, so the device check runs a single
         * time per process.
         */
        private val lock: Lock = if (lockModels.contains(Build.MODEL)) ReentrantLock() else NoOpLock()
        /**
         * Shared Paint with bitmap filtering and dithering, so the scaled draw is smoothed rather
         * than nearest-neighbour.
         */
        private val paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)

        /**
         * A bitmap may report a null config; the pool request then falls back to ARGB_8888.
         */
        private fun getNonNullConfig(bitmap: Bitmap): Bitmap.Config {
            return bitmap.config ?: Bitmap.Config.ARGB_8888
        }

        private fun scaleBitmap(
            pool: BitmapPool,
            inBitmap: Bitmap,
            width: Int,
            height: Int
        ): Bitmap {
            // Same size needs no scaling, so the input itself is returned and nothing is taken
            // from the pool.
            if (inBitmap.width == width && inBitmap.height == height) {
                return inBitmap
            }
            val m = Matrix()
            var scaleX: Float
            var scaleY: Float
            val dx: Float
            val dy: Float

            //计算 filter 宽度
            if (inBitmap.width * height > width * inBitmap.height) {
                //计算 filter 宽高的比值
                val scale = height.toFloat() / inBitmap.height.toFloat()
                // Input wider than the target ratio (compared by cross-multiplying, so no float
                // division): scale by height and shift left. Example: 400x200 into 100x100 gives
                // 40000 > 20000, scale 0.5, scaled width 200, dx = (100 - 200) * 0.5 = -50.
                scaleY = scale
                scaleX = scale
                dy = 0f
                //计算 margin
                dx = (width - inBitmap.width * scale) * 0.5f
            } else {
                // Equal or taller ratio: scale by width and shift up. Example: 100x400 into
                // 100x100 gives scale 1.0, dy = (100 - 400) * 0.5 = -150.
                val scale = width.toFloat() / inBitmap.width.toFloat()
                scaleX = scale
                scaleY = scale
                //计算 margin
                dx = 0f
                dy = (height - inBitmap.height * scale) * 0.5f
            }

            m.setScale(scaleX, scaleY)
            // Offsets are snapped to whole pixels; roundToInt rounds halves toward positive
            // infinity, so dx = -50 becomes round(-49.5) = -49.
            m.postTranslate((dx + 0.5f).roundToInt().toFloat(), (dy + 0.5f).roundToInt().toFloat())

            // The result has exactly the requested size; the matrix places the scaled image so
            // that its overflow falls outside the canvas on both sides.
            val result = pool.get(width, height, getNonNullConfig(inBitmap))
            TransformationUtils.setAlpha(inBitmap, result)

            drawWithMatrix(inBitmap, result, m)
            // We don't add or remove alpha, so keep the alpha setting of the Bitmap we were given.
            return result
        }

        /**
         * The whole canvas draw happens inside the lock, and finally releases it even when drawing
         * throws.
         */
        private fun drawWithMatrix(inBitmap: Bitmap, result: Bitmap, m: Matrix) {
            getLock().lock()
            try {
                val canvas = Canvas(result)
                canvas.drawBitmap(inBitmap, m, getPaint())
                // The canvas is detached from the result before the lock is released.
                releaseCanvas(canvas)
            } finally {
                getLock().unlock()
            }
        }

        private fun releaseCanvas(canvas: Canvas) {
            // Avoid pinning memory on GC.setBitmap(null) parameter is Nullable.
            canvas.setBitmap(null)
        }
    }
}
