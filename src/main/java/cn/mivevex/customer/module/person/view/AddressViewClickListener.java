/*
 * Hands each clicked view to AddressFragment.setAddrView, so the fragment itself tells apart which
 * view fired; create is the only way to build one.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

final class AddressViewClickListener implements View.OnClickListener
{
    private final AddressFragment fragment;

    private AddressViewClickListener(AddressFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.setAddrView(v);
    }

    public static View.OnClickListener create(AddressFragment fragment)
    {
        return new AddressViewClickListener(fragment);
    }
}
