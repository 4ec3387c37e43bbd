// Stand-in for Minecraft 1.20.1's net.minecraft.CrashReport: a crash's title, cause and named detail sections.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    private final String title;
    private final Throwable exception;
    private final List<CrashReportCategory> details = new ArrayList<>();

    public CrashReport(String title, Throwable exception) {
        this.title = title;
        this.exception = exception;
    }

    /** forThrowable */
    public static CrashReport m_127521_(Throwable exception, String title) {
        // Unlike Minecraft, which first unwraps CompletionException causes, this stub checks only
        // the given throwable for a ReportedException.
        return exception instanceof ReportedException reported ? reported.m_134761_() : new CrashReport(title, exception);
    }

    /** addCategory */
    public CrashReportCategory m_127514_(String name) {
        CrashReportCategory category = new CrashReportCategory(name);
        this.details.add(category);
        return category;
    }

    /** getTitle */
    public String m_127511_() {
        return this.title;
    }

    /** getException */
    public Throwable m_127524_() {
        return this.exception;
    }
}
