package com.syrino.android.ui.fragments.component;

/**
 * A full screen built from components: header, scrolling body and footer filling the screen, as
 * BaseComponentFragment lays them out. Screens extend it and add their components in
 * onSetupComponents.
 */
public abstract class FullComponentFragment extends BaseComponentFragment
{
}
