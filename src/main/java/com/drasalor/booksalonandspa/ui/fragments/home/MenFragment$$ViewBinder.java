/*
 * Finds the required RecyclerView by id in the inflated layout and stores it in the fragment's
 * rvMenHomeView, failing when the id is missing; unbind sets the field back to null.
 */
package com.drasalor.booksalonandspa.ui.fragments.home;



import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

public class MenFragment$$ViewBinder<T extends MenFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) { target.rvMenHomeView = finder.castView(finder.findRequiredView(source, R.id.rvMenHomeView, "field 'rvMenHomeView'"), R.id.rvMenHomeView, "field 'rvMenHomeView'"); }

	@Override
	public void unbind(T target) { target.rvMenHomeView = null; }
}
