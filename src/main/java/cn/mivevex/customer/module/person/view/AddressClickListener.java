/*
 * Forwards every click on the attached view to AddressFragment.setLogistic, whichever view fired
 * it; the private constructor leaves create as the only way to build one.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

final class AddressClickListener implements View.OnClickListener
{
    private final AddressFragment fragment;

    private AddressClickListener(AddressFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.setLogistic();
    }

    public static View.OnClickListener create(AddressFragment fragment)
    {
        return new AddressClickListener(fragment);
    }
}
