/*
 * Loads a picture from a URI into an ImageView as a round image. ImageManager fetches the
 * drawable, and Glide circle-crops it and passes it to a custom view target. ImageLoadPolicy is
 * checked against the view's context twice: once in the load callback and again in the target
 * before the drawable is set. A blocked context therefore stops the image at either stage.
 */
package app.game

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.common.images.ImageManager

object ImageLoader {

    @JvmStatic
    fun loadInto(context: Context, uri: Uri?, imageView: ImageView, placeholderResId: Int) {
        // A null URI returns at once and leaves the view's current image untouched.
        uri ?: return
        // ImageManager supplies the drawable, and Glide then renders it into the view, round, with
        // the given placeholder.
        ImageManager.create(context).loadImage(ImageManager.OnImageLoadedListener { _, drawable, _ ->
            if (ImageLoadPolicy.isBlocked(imageView.context)) return@OnImageLoadedListener
            Glide.with(imageView)
                .load(drawable)
                .apply(RequestOptions().placeholder(placeholderResId).dontAnimate().circleCrop())
                .into(ImageLoadTarget(imageView))
        }, uri)
    }

    private class ImageLoadTarget(view: ImageView) : CustomViewTarget<ImageView, Drawable>(view) {

        fun showDrawable(drawable: Drawable, transition: Transition<in Drawable>?) {
            // This check is repeated here because Glide can deliver the resource later than the
            // ImageManager callback ran, and the policy may have changed by then.
            if (ImageLoadPolicy.isBlocked(view.context)) return
            view.setImageDrawable(drawable)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            showDrawable(resource, transition)
        }

        /**
         * Failures and clears are ignored, so the view keeps whatever it already showed.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {}

        override fun onResourceCleared(placeholder: Drawable?) {}
    }
}
