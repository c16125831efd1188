/*
 * Passes the int received in a, unchanged, to AddressFragment.setAddrToMail as the position; the
 * constructor is private, so instances come only from create.
 */
package cn.mivevex.customer.module.person.view;

import com.jude.easyrecyclerview.a.e;

final class AddressItemClickListener implements e.c
{
    private final AddressFragment fragment;

    private AddressItemClickListener(AddressFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a(int position)
    {
        fragment.setAddrToMail(position);
    }

    public static e.c create(AddressFragment fragment)
    {
        return new AddressItemClickListener(fragment);
    }
}
