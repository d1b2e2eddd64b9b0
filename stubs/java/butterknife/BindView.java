// Stand-in for ButterKnife 8's @BindView, which ServicePackageListActivity uses while its checked-in $$ViewBinder
// (ButterKnife 7.0.1, served) does the binding: only a marker with the view id, like 7.0.1's @Bind.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
