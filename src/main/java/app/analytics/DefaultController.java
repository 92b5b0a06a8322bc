/*
 * Binds a page context to the base controller, together with a y_2 built from that same context.
 */
package app.analytics;

public final class DefaultController extends BaseController<ControllerState> {

    public DefaultController(PageContext context) {
        super(context, new androidx.appcompat.widget.y_2(context));
    }
}
