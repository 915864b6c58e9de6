// Shop search: takes the words after the keyword (dianping, 点评) and looks them up with the page
// request function (_rjax). The answer {"err_no":0,"result":[{"name","address","rating","url"}]}
// becomes up to five bubbles; tapping one shows the shop's address and link.

var DIANPING_URL = "http://dianping.api.example/search?q=";

function answer(id, cb, items) {
    cb(JSON.stringify({bridgerId: id, bridgerResult: JSON.stringify(items)}));
}

function run(input, cb) {
    var id = bridgerId;
    var words = String(input).replace(/^\s*(dianping|点评)/, "").replace(/^\s+|\s+$/g, "");
    if (words.length === 0) {
        answer(id, cb, []);
        return;
    }
    rh._rjax({url: DIANPING_URL + encodeURIComponent(words)}, function (success, value) {
        var items = [];
        if (success) {
            try {
                var data = JSON.parse(value.result);
                if (data.err_no === 0 && data.result) {
                    for (var i = 0; i < data.result.length && i < 5; i++) {
                        var shop = data.result[i];
                        items.push({
                            query: input,
                            tag: "dianping_" + i,
                            text: shop.name + " " + shop.rating + "分",
                            click: shop.name + "\n" + shop.address + "\n" + shop.url
                        });
                    }
                }
            } catch (e) {
            }
        }
        answer(id, cb, items);
    });
}
