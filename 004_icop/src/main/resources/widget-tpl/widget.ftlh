<#-- 应用小部件：应用图标、名称、徽标与新增按钮，点击打开应用 -->
<div class="app-widget" style="background-color:${(backgroundColor!'#ffffff')?html}" data-app-code="${(appCode!)?html}">
  <a class="app-link" href="${(appLink!)?html}" target="${(openMode!'_self')?html}" title="${(appDescription!)?html}">
    <i class="icon icon-${(icon!'contract')?html}" style="color:${(iconColor!)?html}"></i>
    <span class="app-name">${(appName!)?html}</span>
  </a>
  <#if (showBadge!'') == '1' || (showBadge!'') == 'true'><span class="app-badge" style="background-color:${(badgeColor!)?html}">${(badgeTitle!)?html}</span></#if>
  <#if (showAddBtn!'') == '1' || (showAddBtn!'') == 'true'><a class="app-add" href="${(addBtnLink!)?html}" target="${(openMode!'_self')?html}">+</a></#if>
</div>
