<#-- 链接小部件：在框架中打开应用地址 -->
<div class="url-widget">
  <div class="url-widget-title">${(appName!)?html}</div>
  <iframe src="${(appLink!)?html}" style="width:100%;border:0" height="${(height!300)?c}"></iframe>
</div>
