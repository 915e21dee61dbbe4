/*
 * Holder grouping an HTTP request, its HttpContext and a Base64Util task. Both constructors leave
 * all three public fields null whatever arguments are passed.
 */
package unnamed;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class HttpRequestHolder
{
    public HttpContext context;
    public HttpUriRequest request;
    public Base64Util task;

    private HttpRequestHolder(HttpTask paramHttpTask)
    {
        this.request = null;
        this.task = null;
        this.context = null;
    }

    HttpRequestHolder(HttpTask paramHttpTask, byte paramByte)
    {
        this(paramHttpTask);
    }
}
