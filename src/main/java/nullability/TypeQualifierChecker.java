/*
 * Contract for reporting, for a given annotation and value, whether a qualifier holds, as a When.
 */
package nullability;

import java.lang.annotation.Annotation;

import javax.annotation.Nonnull;
import javax.annotation.meta.When;

public abstract interface TypeQualifierChecker<A extends Annotation> {
    @Nonnull
    public abstract When checkQualifier(@Nonnull A annotation, Object value);
}
