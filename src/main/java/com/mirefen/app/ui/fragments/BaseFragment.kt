/*
 * Base class for fragments backed by view binding. A subclass passes its inflate function to the
 * constructor. onCreateView calls that function and returns the binding's root. The final
 * onViewCreated then forwards to the abstract onViewCreated(Bundle?), which is the only view setup
 * hook subclasses implement.
 */
package com.mirefen.app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.mirefen.app.ui.activities.MainActivity

/**
 * Base fragment class that provides common functionality and view binding
 */
abstract class BaseFragment<Binding : ViewBinding>(
    private val bindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> Binding
) : Fragment() {

    /**
     * Reading binding before onCreateView throws, and the field is never cleared after the view is
     * destroyed.
     */
    private lateinit var _binding: Binding
    protected val binding: Binding get() = _binding

    protected val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    /**
     * Final, so every subclass inflates only through bindingFactory.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false because the fragment manager attaches the returned view to the container
        // itself.
        _binding = bindingFactory(inflater, container, false)
        return binding.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewCreated(savedInstanceState)
    }

    /**
     * Called when the view has been created and binding is initialized
     */
    abstract fun onViewCreated(savedInstanceState: Bundle?)
}
