/*
 * Spring response advice that wraps controller return values as JSONP when fastjson's converter
 * writes the body and the handler method or its class carries ResponseJSONP. supports picks out
 * those responses. beforeBodyWrite reads the callback name from the request parameter that the
 * annotation names, drops it if fastjson's check rejects it, and wraps the body in a JSONPObject.
 * Subclasses can adjust the wrapper through customize, and the advice is ordered with highest
 * precedence.
 */
package app.jsonp;

import com.alibaba.fastjson.JSONPObject;
import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.alibaba.fastjson.support.spring.annotation.ResponseJSONP;
import com.alibaba.fastjson.util.IOUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.MethodParameter;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@Order(Ordered.HIGHEST_PRECEDENCE)
@ControllerAdvice
public class JsonpResponseAdvice implements ResponseBodyAdvice<Object> {
    public final Log logger = LogFactory.getLog(this.getClass());

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
                                  Class<? extends HttpMessageConverter<?>> selectedConverterType, ServerHttpRequest request,
                                  ServerHttpResponse response) {
        // An annotation on the method takes priority over one on the class.
        ResponseJSONP responseJSONP = returnType.getMethodAnnotation(ResponseJSONP.class);
        if (responseJSONP == null) {
            responseJSONP = (ResponseJSONP) returnType.getContainingClass()
                    .getAnnotation(ResponseJSONP.class);
        }

        // The request is cast to a servlet request because the callback name is read from the
        // servlet parameters.
        ServletServerHttpRequest servletServerHttpRequest = (ServletServerHttpRequest) request;
        String callback = servletServerHttpRequest.getServletRequest()
                .getParameter(responseJSONP.callback());

        // A callback that fails fastjson's check is replaced with null instead of rejecting the
        // request.
        if (!IOUtils.isValidJsonpQueryParam(callback)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Invalid jsonp parameter value:" + callback);
            }
            callback = null;
        }

        JSONPObject jsonpObject = new JSONPObject(callback);
        // The body becomes the single argument of the callback.
        jsonpObject.addParameter(body);

        customize(jsonpObject, selectedContentType, returnType, request, response);

        return jsonpObject;
    }

    // Hook for subclasses to adjust the wrapped result before it is written.
    public void customize(JSONPObject jsonpObject, MediaType selectedContentType,
                          MethodParameter returnType, ServerHttpRequest request, ServerHttpResponse response) {

    }

    /**
     * Returns fastjson's JavaScript media type whatever the arguments are.
     */
    public MediaType getContentType(MediaType selectedContentType, ServerHttpRequest request,
                                    ServerHttpResponse response) {
        return FastJsonHttpMessageConverter.APPLICATION_JAVASCRIPT;
    }

    @Override
    public boolean supports(MethodParameter returnType,
                            Class<? extends HttpMessageConverter<?>> converterType) {
        // Both conditions must hold: the converter is fastjson's, and ResponseJSONP is present on
        // the class or the method.
        return FastJsonHttpMessageConverter.class.isAssignableFrom(converterType) &&
                (returnType.getContainingClass().isAnnotationPresent(ResponseJSONP.class) ||
                        returnType.hasMethodAnnotation(ResponseJSONP.class));
    }
}
