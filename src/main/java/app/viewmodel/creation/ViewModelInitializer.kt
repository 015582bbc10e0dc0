/*
 * Pairs a view model class with the function that builds it from extras. That function may be
 * null.
 */
package app.viewmodel.creation

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

public class ViewModelInitializer<T : ViewModel>(
    @JvmField val clazz: KClass<T>,
    @JvmField val initializer: Function1<CreationExtras, T>?
)
