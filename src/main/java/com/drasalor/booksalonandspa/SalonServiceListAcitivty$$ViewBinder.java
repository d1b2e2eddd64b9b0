/*
 * Connects the activity's view fields to the views of its inflated layout, and clears them again.
 * bind looks up each id in source through the ButterKnife finder, casts the view to the field's
 * type and assigns it to the target. unbind sets the same seventeen fields back to null. bind must
 * run after the layout has been set, as the activity does by calling ButterKnife.bind right after
 * setContentView, and before any code reads these fields.
 */
package com.drasalor.booksalonandspa;



import butterknife.ButterKnife;

/**
 * The binder writes the activity's fields directly, so they must stay visible to this package. The
 * type bound lets the same binder fill any subclass of the activity.
 */
public class SalonServiceListAcitivty$$ViewBinder<T extends SalonServiceListAcitivty>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every view here is required. The quoted field description goes into the error the finder
        // raises when the id is missing from source or the view cannot be cast to the field's
        // type. A layout without one of these ids therefore fails during bind rather than at first
        // use.
        target.rlbottom = finder.castView(finder.findRequiredView(source, R.id.rlbottom,
                "field 'rlbottom'"),
                R.id.rlbottom,
                "field 'rlbottom'");

        target.rlhairlen =
                finder.castView(finder.findRequiredView(source, R.id.rlhairlen,
                "field 'rlhairlen'"),
                R.id.rlhairlen,
                "field 'rlhairlen'");

        target.rladdmore =
                finder.castView(finder.findRequiredView(source, R.id.rladdmore,
                "field 'rladdmore'"),
                R.id.rladdmore,
                "field 'rladdmore'");

        target.btnshort =
                finder.castView(finder.findRequiredView(source, R.id.btnshort,
                "field 'btnshort'"),
                R.id.btnshort,
                "field 'btnshort'");
        target.btnmedium =
                finder.castView(finder.findRequiredView(source, R.id.btnmedium,
                "field 'btnmedium'"),
                R.id.btnmedium,
                "field 'btnmedium'");
        target.btnlong =
                finder.castView(finder.findRequiredView(source, R.id.btnlong,
                "field 'btnlong'"),
                R.id.btnlong,
                "field 'btnlong'");
        target.btnextralong =
                finder.castView(finder.findRequiredView(source, R.id.btnextralong,
                "field 'btnextralong'"),
                R.id.btnextralong,
                "field 'btnextralong'");

        target.rlnext =
                finder.castView(finder.findRequiredView(source, R.id.rlnext,
                "field 'rlnext'"),
                R.id.rlnext,
                "field 'rlnext'");

        target.ibback =
                finder.castView(finder.findRequiredView(source, R.id.ibback,
                "field 'ibback'"),
                R.id.ibback,
                "field 'ibback'");

        // iv1 is the hair-length picture that the activity swaps as the length or category
        // changes. Its resource is replaced after binding, so the layout's own image only shows
        // until then.
        target.iv1 = finder.castView(finder.findRequiredView(source, R.id.iv1,
                "field 'iv1'"),
                R.id.iv1,
                "field 'iv1'");

        target.txtservicename =
                finder.castView(finder.findRequiredView(source, R.id.txtservicename,
                "field 'txtservicename'"),
                R.id.txtservicename,
                "field 'txtservicename'");

        target.txtcount =
                finder.castView(finder.findRequiredView(source, R.id.txtcount,
                "field 'txtcount'"),
                R.id.txtcount,
                "field 'txtcount'");

        target.txthairinfo2 =
                finder.castView(finder.findRequiredView(source, R.id.txthairinfo2,
                "field 'txthairinfo2'"),
                R.id.txthairinfo2,
                "field 'txthairinfo2'");

        target.txttotal =
                finder.castView(finder.findRequiredView(source, R.id.txttotal,
                "field 'txttotal'"),
                R.id.txttotal,
                "field 'txttotal'");

        target.txtfulltotal =
                finder.castView(finder.findRequiredView(source, R.id.txtfulltotal,
                "field 'txtfulltotal'"),
                R.id.txtfulltotal,
                "field 'txtfulltotal'");

        target.ivservicecat =
                finder.castView(finder.findRequiredView(source, R.id.ivservicecat,
                "field 'ivservicecat'"),
                R.id.ivservicecat,
                "field 'ivservicecat'");

        // rvstylist receives its layout manager and adapter only once the service list response
        // has been parsed. Until then the bound list stays empty.
        target.rvstylist = finder.castView(finder.findRequiredView(source, R.id.rvstylist,
                "field 'rvstylist'"),
                R.id.rvstylist,
                "field 'rvstylist'");
    }

    /**
     * Setting each field to null drops the activity's references to its views. Any code that reads
     * them after this call gets null.
     */
    @Override
    public void unbind(T target) {
        target.rlbottom = null;
        target.rlhairlen = null;
        target.rladdmore = null;
        target.btnshort = null;
        target.btnmedium = null;
        target.btnlong = null;
        target.btnextralong = null;
        target.rlnext = null;
        target.ibback = null;
        target.iv1 = null;
        target.txtservicename = null;
        target.txtcount = null;
        target.txthairinfo2 = null;
        target.txttotal = null;
        target.txtfulltotal = null;
        target.ivservicecat = null;
        target.rvstylist = null;
    }
}
