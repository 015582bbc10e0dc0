/*
 * Every promo slide stays inside slideLayout, and only visibility decides which one shows;
 * currentIndex names the visible slide. setSliderData rebuilds all the slides and resets the index
 * to 0. The arrows carry CarouselClickListener instances that hold this component. The companion's
 * onPreviousClick and onNextClick move the index back or forward by one, wrapping at both ends.
 * Each slide's play click is passed on unchanged to sliderInterface.
 */
package com.valbeto.screambox.component.ExternalPromoSlider

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.model.HomeShelfResponse
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalParentLeftAlign
import com.valbeto.screambox.utils.relativeLayoutCenterVerticalParentRightAlign
import com.valbeto.screambox.utils.relativeLayoutNoAlign

/**
 * Carousel of external promos: one slide is shown at a time and the side arrows step through
 * the slides, wrapping at both ends. A slide's play click goes to sliderInterface.
 */
class ExternalCarausalComponent(context: Context, private val sliderInterface: ExternalSliderInterface) :
    RelativeLayout(context) {

    private val slideLayout = RelativeLayout(context)
    private val previousArrow = ImageView(context)
    private val nextArrow = ImageView(context)
    private val slides = ArrayList<ExternalPromoSliderComponent>()
    private var currentIndex = 0

    init {
        addView(relativeLayoutNoAlign(context, slideLayout, MATCH_PARENT, MATCH_PARENT))

        previousArrow.setImageResource(R.drawable.slider_arrow_left)
        previousArrow.setOnClickListener(CarouselClickListener(this, 0))
        // The arrows are added after slideLayout, so RelativeLayout draws them above the slides.
        addView(relativeLayoutCenterVerticalParentLeftAlign(context, previousArrow, 40, 40, 0, 0, 0, 0, 10, 0, 0, 0))

        nextArrow.setImageResource(R.drawable.slider_arrow_right)
        nextArrow.setOnClickListener(CarouselClickListener(this, 1))
        addView(relativeLayoutCenterVerticalParentRightAlign(context, nextArrow, 40, 40, 0, 0, 0, 0, 0, 10, 0, 0))
    }

    /**
     * Builds one slide per promo and shows the first; the arrows are hidden for a single promo.
     */
    fun setSliderData(list: ArrayList<HomeShelfResponse>) {
        // Rebuilding drops the old slides and their handlers. An empty list leaves no slides and
        // hides both arrows.
        slideLayout.removeAllViews()
        slides.clear()
        currentIndex = 0
        for (item in list) {
            val slide = ExternalPromoSliderComponent(context, false)
            slide.setData(item)
            slide.onExternalPromoPlayClick { homeShelfResponse, jsonObject, shelfName ->
                sliderInterface.onExternalPromoPlayClick(homeShelfResponse, jsonObject, shelfName)
            }
            slides.add(slide)
            slideLayout.addView(relativeLayoutNoAlign(context, slide, MATCH_PARENT, MATCH_PARENT))
        }
        // With a single slide, a step leads back to itself: (0 + 1 + 1) % 1 = 0.
        val arrowVisibility = if (slides.size > 1) View.VISIBLE else View.GONE
        previousArrow.visibility = arrowVisibility
        nextArrow.visibility = arrowVisibility
        showSlide()
    }

    private fun showSlide() {
        // Exactly one slide is VISIBLE and the rest are GONE, so hidden slides take no layout
        // space.
        slides.forEachIndexed { index, slide ->
            slide.visibility = if (index == currentIndex) View.VISIBLE else View.GONE
        }
    }

    private fun step(by: Int) {
        // Without slides, the modulo below would divide by zero.
        if (slides.isEmpty()) return
        // Adding slides.size keeps the left side non-negative, because Kotlin's % keeps the
        // dividend's sign. With 3 slides, stepping -1 from 0 gives (0 - 1 + 3) % 3 = 2, and
        // stepping +1 from 2 gives (2 + 1 + 3) % 3 = 0.
        currentIndex = (currentIndex + by + slides.size) % slides.size
        showSlide()
    }

    companion object {
        @JvmStatic
        fun onPreviousClick(component: ExternalCarausalComponent, view: View?) {
            component.step(-1)
        }

        @JvmStatic
        fun onNextClick(component: ExternalCarausalComponent, view: View?) {
            component.step(1)
        }
    }
}
