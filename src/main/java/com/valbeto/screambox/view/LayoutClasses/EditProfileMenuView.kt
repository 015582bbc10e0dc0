/*
 * Shows the edit menu for a profile as a vertical RecyclerView backed by EditProfileMenuAdapter.
 * menuListInitialize builds the entries from the profile and the app's kids-profile setting, then
 * pushes the list to the adapter. updateMenuList clears the list and rebuilds it for another
 * profile.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.EditProfileMenuAdapter
import com.valbeto.screambox.model.EditProfileMenuModel
import com.valbeto.screambox.model.ProfileModel
import com.valbeto.screambox.utils.AppController
import com.valbeto.screambox.utils.dpToPx

class EditProfileMenuView(
    context: Context, profileModel: ProfileModel,
    editProfileMenuInterface: EditProfileMenuAdapter.EditProfileMenuInterface
) : LinearLayout(context) {

    private var profile: ProfileModel
    private val editMenuRecyclerVIew = RecyclerView(context)
    private val editProfileMenuAdapter = EditProfileMenuAdapter(context, editProfileMenuInterface)
    private var menuList = ArrayList<EditProfileMenuModel>()

    init {
        profile = profileModel
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, dpToPx(context, 10))
        layoutParams = params
        orientation = VERTICAL

        editMenuRecyclerVIew.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        editMenuRecyclerVIew.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        editMenuRecyclerVIew.adapter = editProfileMenuAdapter
        addView(editMenuRecyclerVIew)

        menuListInitialize(profile)
    }

    /**
     * Builds the entries in a fixed order. Maturity Rating always comes first. Kids is a toggle
     * that starts at isChildProfile and appears only if AppController allows kids profiles.
     * Non-child profiles get Change and Delete Pin when secure, or Set Pin otherwise. Delete
     * Profile appears unless the type is "default". For example, a secure non-child "default"
     * profile with kids allowed gives four entries. The `!!` calls throw if the AppController
     * instance, secure or type is null.
     */
    private fun menuListInitialize(profile: ProfileModel) {
        menuList.add(EditProfileMenuModel("Maturity Rating", "maturity", "click", R.drawable.maturity_icon))
        if (AppController.instance!!.canAddKidsProfile()) {
            menuList.add(EditProfileMenuModel("Kids", "kids", "toggle", R.drawable.kids_icon, profile.isChildProfile))
        }

        if (!profile.isChildProfile) {
            if (profile.secure!!) {
                menuList.add(EditProfileMenuModel("Change Pin", "change_pin", "click", R.drawable.change_pin))
                menuList.add(EditProfileMenuModel("Delete Pin", "delete_pin", "click", R.drawable.delete_pin))
            } else {
                menuList.add(EditProfileMenuModel("Set Pin", "set_pin", "click", R.drawable.set_pin))
            }
        }

        if (!profile.type!!.equals("default")) {
            menuList.add(EditProfileMenuModel("Delete Profile", "delete_profile", "click", R.drawable.delete_btn))
        }
        editProfileMenuAdapter.updateList(menuList)
    }

    /**
     * The clear is needed because menuListInitialize only appends. Without it, calling this again
     * would list the old entries followed by the new ones.
     */
    fun updateMenuList(profile: ProfileModel) {
        menuList.clear()
        menuListInitialize(profile)
    }
}
