/*
 * Builds a view model by finding the first initializer registered for the requested class and
 * calling its function with the extras.
 */
package app.viewmodel.creation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.c0_2
import reflection.ClassNames

public class InitializerViewModelFactory(
    @JvmField vararg val initializers: ViewModelInitializer<*>
) : c0_2 {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> c(modelClass: Class<T>, extras: MutableCreationExtras): T {
        val extrasInitializers = initializers.filter { extension ->
            extension.clazz == modelClass.kotlin
        }

        // With duplicates, the first match wins. No match, a null function or a null result makes
        // `requireNotNull` throw `IllegalArgumentException`.
        val viewModel = extrasInitializers.firstOrNull()?.initializer?.invoke(extras) as T?
        requireNotNull(viewModel) { "No initializer set for given class ${ClassNames.nameOf(modelClass.kotlin)}" }
        return viewModel
    }
}
