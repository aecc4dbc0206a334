/*
 * Supplies an ExportComponent built wholly from the tracing library's no-op parts: a no-op span
 * exporter, plus running and sampled span stores taken from no-op export components.
 */
package tracing.export;

import io.opencensus.trace.export.ExportComponent;
import io.opencensus.trace.export.RunningSpanStore;
import io.opencensus.trace.export.SampledSpanStore;
import io.opencensus.trace.export.SpanExporter;

public final class ExportComponentImpl extends ExportComponent {
   public final SampledSpanStore sampledSpanStore = ExportComponent.newNoopExportComponent().getSampledSpanStore();

   @Override
   public final RunningSpanStore getRunningSpanStore() {
      // A new no-op component is made on every call, unlike the sampled store, which is created
      // once per instance.
      return ExportComponent.newNoopExportComponent().getRunningSpanStore();
   }

   @Override
   public final SampledSpanStore getSampledSpanStore() {
      return this.sampledSpanStore;
   }

   @Override
   public final SpanExporter getSpanExporter() {
      return SpanExporter.getNoopSpanExporter();
   }
}
