/*
 * Shows a bottom sheet with four image actions: take a photo, choose from the gallery, cancel, and
 * remove the image. Each tap goes to the implementer passed into the constructor. onCreate closes
 * the sheet when there is no implementer. setupDialog then inflates the layout, makes it the
 * dialog content and wires the buttons through onInitViews. It also sets the sheet to expanded and
 * uses the full display height as the peek height, so the sheet never stops half open. The screen
 * size is read again from the window manager on each access.
 */
package com.valbeto.screambox.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.valbeto.screambox.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The buttons only forward to imagePickerInterface. Nothing here dismisses a sheet that has one,
 * so the implementer must close it.
 */
class ChooseImagePickerBottomSheet(private val imagePickerInterface: ImagePickerInterface? = null) : BottomSheetDialogFragment() {
    private lateinit var btnTakePhoto: Button
    private lateinit var btnChooseGallery: Button
    private lateinit var btnCancel: Button
    private lateinit var btnRemoveImage: Button
    private lateinit var rootView: View

    /**
     * If defaultDisplay is null, the Point stays (0, 0) and the peek height becomes 0.
     */
    private val screenSize: Point
        get() {
            val size = Point()
            val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (windowManager.defaultDisplay != null) {
                windowManager.defaultDisplay.getSize(size)
            }
            return size
        }

    interface ImagePickerInterface {
        fun takePhoto()
        fun chooseImage()
        fun exit()
        fun deleteImage()
    }

    override fun getTheme(): Int {
        return R.style._BottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the framework (a rotation, a restored process), the sheet has no
        // implementer to forward to, so it closes.
        if (imagePickerInterface == null) dismiss()
    }

    /**
     * The order matters: onInitViews needs rootView to be assigned first, because reading an
     * unassigned lateinit throws. The parent lookup needs setContentView first, because rootView
     * has no parent until it is attached.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        rootView =
            View.inflate(requireContext(), R.layout.image_picker_bottom_sheet_layout, null)
        val arguments = arguments
        dialog.setContentView(rootView)
        onInitViews()

        // The cast expects the content's parent to sit inside a CoordinatorLayout; any other
        // parent throws ClassCastException.
        val params = (rootView.parent as View).layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        //peek Height is the behavior previous height in the BottomSheetBehavior in collapsed mode
        if (behavior is BottomSheetBehavior<*>) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // On a display 1920 px tall, the peek height is 1920, so even the collapsed state
            // shows the whole sheet.
            behavior.setPeekHeight(this.screenSize.y)
        }
    }

    private fun onInitViews() {
        btnTakePhoto = rootView.findViewById(R.id.btn_take_photo)
        btnChooseGallery = rootView.findViewById(R.id.btn_choose_gallery)
        btnCancel = rootView.findViewById(R.id.btn_cancel)
        btnRemoveImage = rootView.findViewById(R.id.btn_delete_image)
        // The safe calls mean a tap does nothing when there is no implementer.
        btnTakePhoto.setOnClickListener { imagePickerInterface?.takePhoto() }
        btnChooseGallery.setOnClickListener { imagePickerInterface?.chooseImage() }
        btnCancel.setOnClickListener { imagePickerInterface?.exit() }
        btnRemoveImage.setOnClickListener { imagePickerInterface?.deleteImage() }


    }
}
