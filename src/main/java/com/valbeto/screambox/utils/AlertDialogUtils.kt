/*
 * Builds and shows a styled confirmation dialog from one inflated layout. Callers chain Builder
 * setters, which only record values, then call build(), which inflates the layout, applies each
 * recorded value to its view and shows the dialog. Button mode, texts, colors, the optional image
 * and its width are all resolved inside build(), so setters called after it do not change a dialog
 * already shown. Each click handler runs its listener first and then dismisses the dialog.
 */
package com.valbeto.screambox.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.valbeto.screambox.R
import java.io.File

class AlertDialogUtils {

    /**
     * Single-method interface, so callers can pass a Kotlin lambda as a button click handler.
     */
    fun interface AlertDialogListener {
        fun OnClick()
    }

    class Builder {

        /**
         * The context is used both to create and inflate the dialog and as the scope of the Glide
         * requests.
         */
        constructor(context: Context) {
            this.context = context
        }

        private val context: Context
        private var title: String? = null
        private var message: String? = null
        private var positiveBtnText: String? = null
        private var negativeBtnText: String? = null
        private var customBtnText: String? = null
        /**
         * Holds URL, DEVICE or RESOURCE once a setImage overload runs; the default 0 matches none
         * of them, so build() hides the image.
         */
        private var imageType = 0

        private var imageResourceId = 0
        private var negativeListener: AlertDialogListener? = null
        private var positiveListener: AlertDialogListener? = null
        private var singleBtnShow: Boolean = false
        private var titleTextColor = 0
        private var messageTextColor = 0
        private var buttonTextColor = 0
        private var cancelOnTouchOutside = true

        private var imageUrl: String? = null

        private var imageFile: File? = null
        /**
         * Width of the image as a percent of the dialog; stays 40 unless a setImage overload
         * changes it.
         */
        private var imagePercent = 40

        companion object {
            private const val URL = 1
            private const val DEVICE = 2
            private const val RESOURCE = 3
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setPositiveBtnText(positiveBtnText: String?): Builder {
            this.positiveBtnText = positiveBtnText
            return this
        }

        fun setNegativeBtnText(negativeBtnText: String?): Builder {
            this.negativeBtnText = negativeBtnText
            return this
        }

        fun setCustomButtonText(customBtnText: String?): Builder {
            this.customBtnText = customBtnText
            return this
        }

        fun setMessageTextColor(messageTextColor: Int): Builder {
            this.messageTextColor = messageTextColor
            return this
        }

        fun setButtonTextColor(buttonTextColor: Int): Builder {
            this.buttonTextColor = buttonTextColor
            return this
        }

        fun setTitleTextColor(titleTextColor: Int): Builder {
            this.titleTextColor = titleTextColor
            return this
        }

        fun setSingleBtnShow(showSingleBtn: Boolean): Builder {
            this.singleBtnShow = showSingleBtn
            return this
        }

        fun setCancelableOnTouchOutside(cancelOnTouchOutside: Boolean): Builder {
            this.cancelOnTouchOutside = cancelOnTouchOutside
            return this
        }

        /**
         * Each setImage overload overwrites imageType, so only the last one called decides which
         * image source build() reads.
         */
        fun setImage(imageUrl: String?, imagePercent: Int): Builder {
            this.imageUrl = imageUrl
            this.imagePercent = imagePercent
            this.imageType = URL
            return this
        }

        fun setImage(imageFile: File?, imagePercent: Int): Builder {
            this.imageFile = imageFile
            this.imagePercent = imagePercent
            this.imageType = DEVICE
            return this
        }

        fun setImage(imageResourceId: Int, imagePercent: Int): Builder {
            this.imageResourceId = imageResourceId
            this.imagePercent = imagePercent
            this.imageType = RESOURCE
            return this
        }

        fun OnNegativeClicked(negativeListener: AlertDialogListener?): Builder {
            this.negativeListener = negativeListener
            return this
        }

        fun OnPositiveClicked(positiveListener: AlertDialogListener?): Builder {
            this.positiveListener = positiveListener
            return this
        }

        fun build() {
            val dialog = AlertDialog.Builder(context).create()
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
            val view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_layout, null)

            dialog.setView(view)

            dialog.window?.setDimAmount(0.9f)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The no-title feature is requested before show() because Android rejects
            // requestFeature once the window content has been set; the !! throws if the dialog has
            // no window.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

            val txt_alert_title = view.findViewById<TextView>(R.id.txt_alert_title)
            val txt_alert_message = view.findViewById<TextView>(R.id.txt_alert_message)
            val alert_image = view.findViewById<ImageView>(R.id.alert_image)
            val txtNegative = view.findViewById<TextView>(R.id.alert_cancel_text)
            val txtPositive = view.findViewById<TextView>(R.id.alert_confirm_text)
            val negative_hitarea = view.findViewById<View>(R.id.view_cancel)
            val positive_hitarea = view.findViewById<View>(R.id.view_confirm)
            val vertical_divider = view.findViewById<View>(R.id.alert_divider)
            val imageView = view.findViewById<Guideline>(R.id.gl_andex_alert_dialog_layout_image_left)
            val imageView2 = view.findViewById<Guideline>(R.id.gl_andex_alert_dialog_layout_image_right)
            val rl_button = view.findViewById<RelativeLayout>(R.id.rl_button)
            val txt_btn = view.findViewById<TextView>(R.id.txt_btn)
            val ll_btn = view.findViewById<ConstraintLayout>(R.id.ll_btn)
            // Two-button mode shows ll_btn and hides rl_button; single-button mode swaps them, and
            // the whole rl_button row runs the positive listener and dismisses.
            if (!singleBtnShow) {
                ll_btn.visibility = View.VISIBLE
                rl_button.visibility = View.GONE
            } else {
                ll_btn.visibility = View.GONE
                rl_button.visibility = View.VISIBLE
                rl_button.setOnClickListener {
                    positiveListener?.OnClick()
                    dialog.dismiss()
                }
            }

            // A null title hides the view, while an empty string keeps it visible with no text;
            // the message below follows the same rule.
            if (title != null)
                txt_alert_title.setText(title)
            else
                txt_alert_title.visibility = View.GONE

            if (message != null)
                txt_alert_message.setText(message)
            else
                txt_alert_message.visibility = View.GONE

            when (imageType) {
                URL -> {
                    // A null imageUrl passes a null model to Glide; the placeholder drawable is
                    // shown until the request completes.
                    Glide.with(context).load(imageUrl?.toUri()).placeholder(R.drawable.no_thum_portrait).into(alert_image)
                }
                DEVICE -> {
                    Glide.with(context).load(Uri.fromFile(imageFile)).placeholder(R.drawable.no_thum_portrait).into(alert_image)
                }
                RESOURCE -> {
                    alert_image.setImageResource(imageResourceId)
                }
                else -> {
                    // no image set
                    alert_image.visibility = View.GONE
                }
            }

            // Centers the image between the two guidelines: with imagePercent 40, rest is 60 and
            // each margin 30, so the left guideline goes to 0.3 and the right to 0.7. Values of
            // 100 or more leave the guidelines where the layout puts them, and this runs even when
            // no image is shown.
            if (imagePercent < 100) {
                val percent = imagePercent.toFloat()
                val rest = (100 - percent).toFloat()
                val margin = rest / 2
                val multiplier = margin / 100
                val multiplier2 = (percent + margin) / 100
                val param1 = imageView.layoutParams as ConstraintLayout.LayoutParams
                param1.guidePercent = multiplier
                imageView.layoutParams = param1
                val param2 = imageView2.layoutParams as ConstraintLayout.LayoutParams
                param2.guidePercent = multiplier2
                imageView2.layoutParams = param2
            }

            // A color of 0 means not set and leaves the layout's color, so a fully transparent
            // color int cannot be applied through these setters.
            if (titleTextColor != 0) txt_alert_title.setTextColor(titleTextColor)
            if (messageTextColor != 0) txt_alert_message.setTextColor(messageTextColor)
            if (buttonTextColor != 0) {
                txtPositive.setTextColor(buttonTextColor)
                txtNegative.setTextColor(buttonTextColor)
            }
            if (positiveBtnText != null) {
                txtPositive.text = positiveBtnText
            }
            if (negativeBtnText != null) {
                txtNegative.text = negativeBtnText
            }

            // customBtnText only changes txt_btn; positiveBtnText and negativeBtnText change the
            // two other labels, whichever row is visible.
            if (customBtnText != null) {
                txt_btn.text = customBtnText
            }

            // Without a positive listener the positive hit area is hidden, so that side of the
            // two-button row takes no clicks; the single-button row above reads the same listener.
            if (positiveListener != null) {
                positive_hitarea.visibility = View.VISIBLE
                positive_hitarea.setOnClickListener {
                    positiveListener?.OnClick()
                    dialog.dismiss()
                }
            } else {
                positive_hitarea.visibility = View.GONE
            }

            // Without a negative listener its hit area is hidden and the divider's vertical bias
            // is set to 0, moving it to the start of its vertical constraints.
            if (negativeListener != null) {
                negative_hitarea.visibility = View.VISIBLE
                negative_hitarea.setOnClickListener {
                    negativeListener?.OnClick()
                    dialog.dismiss()
                }
            } else {
                negative_hitarea.visibility = View.GONE
                val params = vertical_divider.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = 0f
                vertical_divider.layoutParams = params //causes layout update
            }

            // build() returns Unit, so callers keep no reference to the dialog; it closes through
            // the button handlers or by being cancelled.
            dialog.show()
        }
    }
}
