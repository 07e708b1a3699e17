<#-- 4宫格栏目：栏目下的小部件依次放入 4 个格子 -->
<div id="carousel_widget" class="grid-widget grid-4" data-carousel-id="${(carouselId!)?html}" data-carousel-type="${(carouselType!)?html}">
  <div class="grid-title">${(carouselName!)?html}</div>
  <div class="row"><#list 1..4 as cell><div class="grid-cell col-md-${(12 / 4)?floor}" data-cell="${cell}"></div></#list></div>
</div>
